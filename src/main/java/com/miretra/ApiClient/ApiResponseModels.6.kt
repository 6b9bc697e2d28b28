package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

// Response models for the pincode, city and city-society lookups and their nested response and
// location types.
class ApiResponseModels {
    // ================= PIN CODE =================
    data class PincodeDataResponse(
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var response: Response
    ) : Serializable {
        /**
         * Must stay Serializable, because Java serialization of the enclosing Serializable
         * response throws NotSerializableException on a field whose type is not.
         */
        data class Response(
            val pinCode: String,
            val pinCodeSr: String,
            val allocationTBSr: String,
            val country: String,
            val countrySr: String,
            val cityName: String,
            val citySr: String,
            val stateName: String,
            val stateSr: String,
            val allocationAreaTBSr: String
        ) : Serializable
    }

    // ================= CITY =================
    data class CityResponse(
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * The list type is kept as java.util.ArrayList, which is Serializable, so the response can
         * be serialized.
         */
        data class Response(
            val objLocationLst: ArrayList<ObjLocationLst>
        ) : Serializable {
            /**
             * List elements must be Serializable too, for the same reason.
             */
            data class ObjLocationLst(
                val areaName: String,
                val sr: String,
                val underArea: String,
                val pincodeAllocationSr: String,
                val city: String,
                val allocationTBSr: String,
                val pincode: String,
                val country: String,
                val state: String,
                val pincodeSr: String,
                val countrySr: String,
                val stateSr: String,
                val citySr: String
            ) : Serializable
        }
    }

    // ================= CITY / SOCIETY / BLOCK =================
    data class CitySocietyBlockResponse(
        val errorCode: String,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * Declares no properties, so this response carries nothing beyond the wrapper's error
         * fields.
         */
        class Response : Serializable
    }

}
