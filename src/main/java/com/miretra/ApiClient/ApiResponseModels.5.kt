package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

class ApiResponseModels {

    // region - GetPincodePlannerResponse
data class GetPincodePlannerResponse(
    val errorCode: String,
    val errors: String,
    val hasErrors: Boolean,
    val response: Response
) : Serializable {
    /**
     * The area and country templates share the one Allocations type.
     */
    data class Response(
        val lastSyncDt: String,
        val objAreaPlannerTemplate: ArrayList<Allocations>,
        val objCountryPlannerTemplate: ArrayList<Allocations>
    )  : Serializable {
        /**
         * isDisable is the only field without a default, so every construction must pass it.
         * textValue, textValueSr, the flags and erpId are var and can change after parsing.
         */
        data class Allocations(
            val allocationName: String = "",
            val fieldType: String = "",
            val sr: String = "",
            var textValue: String = "",
            var textValueSr: String = "",
            var isDisable: String,
            var isOpen: Boolean = true,
            var isON: Boolean = true,
            var isDropDown: Boolean = true,
            val id: String = "",
            val allocationCode: String = "",
            val allocationLevel: String = "",
            var erpId: String = ""
        )
    }
}
    // endregion
}
