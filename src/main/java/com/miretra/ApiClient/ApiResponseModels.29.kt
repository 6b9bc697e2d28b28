package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    class LeadDetailsContactResponse : Serializable {

        class Response : Serializable {
            /**
             * Private, so sr is reachable only inside Response.
             */
            private var sr: String? = null

            /**
             * Every field is a non-null String with no default, so all twelve must be supplied on
             * construction.
             */
            data class ObjBankLst(
                var accountName: String,
                var sr: String,
                var accountNumber: String,
                var accountType: String,
                var bankName: String,
                var branchName: String,
                var ifscCode: String,
                var nickName: String,
                var swiftCode: String,
                var businessNameInBank: String,
                var branchAddress: String,
                var status: String
            ) : Serializable
        }
    }
}
