package com.miretra.ApiClient

import java.io.Serializable

/**
 * Holds no state; only groups the response models under one name.
 */
class ApiResponseModels {

    class LeadDetailsContactResponse : Serializable {

        class Response : Serializable {
            private var designationSr: String? = null
            private var isDeliveryPlanner: String? = null
            private var isSalesPlanner: String? = null
            private var isServicePlanner: String? = null

            /**
             * Nested rather than inner, so it holds no reference to Response and serializes on its
             * own; every field is a String, so Java serialization needs nothing more.
             */
            data class ObjEmpDetails(
                val departmentName: String,
                val departmentSr: String,
                val designationName: String,
                val designationSr: String,
                val empID: String,
                val isDeliveryPlanner: String,
                val isNotWorking: String,
                val isSalesPlanner: String,
                val isServicePlanner: String,
                val myCompanyGroupType: String,
                val myCompanyName: String,
                val myCompanySr: String,
                val password: String,
                val roleID: String,
                val subDepartmentName: String,
                val subDepartmentSr: String
            ) : Serializable

        }
    }
}
