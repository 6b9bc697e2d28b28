package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    /**
     * All amounts and dates are kept as strings, so they must be parsed before any arithmetic or
     * comparison.
     */
    data class AccountLedgerBalanceResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ): Serializable {
        /**
         * Must stay Serializable, because the outer response holds it and serializing the outer
         * object would otherwise throw NotSerializableException.
         */
        data class Response(
            val openingBalType: String,
            val openingCredit: String,
            val openingDebit: String,
            val openingBalance: String,
            val totalDebit: String,
            val totalCredit: String,
            val closingCredit: String,
            val closingDebit: String,
            val ledgerBalance: String,
            val creditLimit: String,
            val reserveBalance: String,
            val usableBalance: String,
            val totalAmt: String,
            val fromDate: String,
            val toDate: String
        ): Serializable
    }

    data class InfluencerStatusResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ): Serializable {
        data class Response(
            val status: String,
            val couponNo: String,
            val result: String
        ): Serializable
    }
}
