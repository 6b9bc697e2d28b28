package com.miretra.ApiClient

import java.io.Serializable

// Response holder classes returned by the API.
class ApiResponseModels {

    data class LoginResponse(
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var response: Response?
    ) {
        /**
         * A nested (not inner) class, so it serializes on its own without the outer LoginResponse,
         * which is not Serializable.
         */
        class Response(
            var partyCode: String,
            var loginType: String,
            var partyName: String,
            var partyAddress: String,
            var mobile1: String,
            var email: String,
            var Pincode: String,
            var password: String,
            var loginKey: String,
            var isbankaccountlinked: Boolean
        ) : Serializable
    }

    class VerifyCustomer (
        var response: Response?,
        var hasErrors: Boolean,
        val errors: String,
        var errorCode: String

    ) : Serializable{
        class Response(
            var userID: String,
            var password: String,
            var isUserVerified: Boolean,
            var isCustomerRegistered: Boolean

        ) : Serializable
    }

    class ResendOtp (
        var response: String?,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) :Serializable

    /**
     * A data class, so two instances with the same three fields compare equal.
     */
    data class ValueResponse(var hasErrors: Boolean, val errors: String, val errorCode: String) : Serializable

    /**
     * Here response is non-nullable, unlike in LoginResponse and VerifyCustomer.
     */
    class AccountPayTmVerificationResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable{
        class Response(
            var stat: String,
            var statusCode: String,
            var msg: String,
            var statusMessage: String
        ) : Serializable
    }

    /**
     * Not Serializable, unlike its siblings, and errorCode is typed Any, so check its runtime type
     * before comparing it with String codes.
     */
    data class TransferMoneyResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: String
    )

    class ProposedPaytmAmountResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable{
        class Response(
            var totalAmount: String,
            var ledgerBalance: String,
            var claimedAmount: String,
            var unClaimedAmount: String
        ) : Serializable
    }

    class AppInfoResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        val voipCallNo: String
    ) : Serializable{
        /**
         * Amounts and version codes are held as Strings; parse them before comparing, since as
         * text "10" sorts before "9".
         */
        class Response(
            var isRingTheBellOff: String,
            var creditLimit: String,
            var reserveBalance: String,
            var branchPartyACTBSr: String,
            var weeklyAmount: String,
            var couponPoints: String,
            var branch: String,
            var walletAmt: String,
            var usableBalance: String,
            var activeSubscriptions: String,
            var appVersionCode: String,
            var updateAppVersionCode: String,
            var appVersionName: String,
            var isValidUser: Boolean,
            var isDataAvailable: Boolean
        ) : Serializable
    }

    /**
     * Registration gets response as a plain String, while VerfyOtpResponse carries an object,
     * hence two separate types.
     */
    class VerfyOtpResponseForRegistration (
        var response: String,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String

    ) : Serializable

    class VerfyOtpResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {
        data class Response(
            val partySr: String,
            val loginKey: String,
            val userID: String
        ) : Serializable
    }

}
