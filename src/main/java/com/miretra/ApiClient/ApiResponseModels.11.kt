package com.miretra.ApiClient

import java.io.Serializable

/**
 * Holds the API response types as nested classes and has no state of its own.
 */
class ApiResponseModels {






    /**
     * Kotlin nested classes hold no reference to an enclosing instance, so each class here is
     * serialized without its outer class.
     */
    class PointsHistoryResponse : Serializable {

        /**
         * Response declares no fields of its own.
         */
        class Response : Serializable {

            // Party account details attached to a points history entry
            data class ObjCmp(
                val erpName: String,
                val gstNo: String,
                val panNo: String,
                val partyAcAliasName: String,
                val partyAcName: String,
                val partyAcSr: String,
                val partyAddress: String,
                val partyAddress2: String,
                val partyCity: String,
                val partyCitySr: String,
                val partyCountry: String,
                val partyCountrySr: String,
                val partyEmail: String,
                val partyLocation: String,
                val partyMobile: String,
                val partyPinCode: String,
                val partyState: String,
                val partyStateSr: String,
                val type: String,
                val underAccountGroup: String,
                val userID: String
            ): Serializable
        }

    }



}
