package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels() {

    class CitySocietyBlockResponse : Serializable {
        /**
         * Nested classes do not inherit Serializable from the class around them, so each level
         * declares it separately.
         */
        class Response : Serializable {

            /**
             * Every field is a non-null String, so the serial numbers and the pincode are kept as
             * text, not numbers.
             */
            data class ObjLocationLst(
                val allocationAreaTBSr: String,
                val allocationTBSr: String,
                val areaName: String,
                val city: String,
                val citySr: String,
                val country: String,
                val countrySr: String,
                val pincode: String,
                val pincodeAllocationAreaTBSr: String,
                val pincodeAllocationSr: String,
                val pincodeSr: String,
                val sr: String,
                val state: String,
                val stateSr: String,
                val underAllocatinoTBSr: String,
                val underArea: String,
            ) : Serializable

        }
    }


}
