package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

class ApiResponseModels {
    class SearchDealerMobileNumberResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ):
        Serializable {
        data class Response(
            var partyAcName: String,
            var partyMobile: String,
            var sr: String
        ):
            Serializable
    }

    class AccountLedgerDetailsResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {
        /**
         * Nested types must be Serializable too, or serializing the enclosing response throws
         * NotSerializableException; ArrayList is itself Serializable.
         */
        data class Response(
            val objParticulars: ArrayList<ObjParticulars>,
        ) : Serializable {
            /**
             * Every parameter has a default, so Kotlin also generates a no-argument constructor
             * for this class.
             */
            data class ObjParticulars(
                val narration: String = "",
                val partyName: String = "",
                val partyAcSr: String = "",
                val particularType: String = ""
            ) : Serializable
        }
    }

}
