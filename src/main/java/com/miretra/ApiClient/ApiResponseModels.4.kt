package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

class ApiResponseModels {

    /**
     * Java serialization writes the whole graph, so serializing this throws if the runtime value
     * held in errorCode is not Serializable.
     */
    data class PlannerDetailsReposne(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {

        data class Response(
            val sr: String,
            val userID: String,
            val countryId: String,
            val type: String,
            val countryName: String,
            val stateSr: String,
            val stateName: String,
            val countrySr: String,
            val pinCodeName: String,
            val objCountryPlanner: ObjParentList,
            val objAreaPlanner: ObjParentList
        ) : Serializable {

            /**
             * Concrete ArrayList keeps the lists Serializable, which the List interface does not
             * promise.
             */
            data class ObjParentList(
                val objParentLst: ArrayList<ObjAllocations>,
                val objAllocations: ArrayList<ObjAllocations>
            ) : Serializable {
                /**
                 * Must stay Serializable so enclosing objects can serialize.
                 */
                data class ObjAllocations(
                    val erpId: String,
                    val areaName: String,
                    val areaSr: String,
                    val allocationSr: String,
                    val allocationName: String,
                    val allocationCode: String,
                    val allocationLevel: String,
                    val fieldType: String,
                    val allocLevelType: String
                ) : Serializable
            }
        }
    }

}
