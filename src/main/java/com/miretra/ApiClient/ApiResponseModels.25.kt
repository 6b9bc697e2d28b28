package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    /**
     * Namespace holder only. It is marked Serializable so the nested types follow one convention.
     */
    class LeadDetailsContactResponse : Serializable {

        class Response : Serializable {

            /**
             * Java serialization writes every field, so the ObjAllocation elements and the list
             * holding them must also be serializable, or writing this object fails at runtime. The
             * numbered p-fields are flat, fixed slots, so every value must be supplied, even when
             * blank.
             */
            data class ObjAreaPlanner(
                    val aliasName: String,
                    val allocationAliasName: String,
                    val allocationCode: String,
                    val allocationName: String,
                    val allocationSr : String,
                    val areaCode: String,
                    val areaName: String,
                    val objAllocations: List<ObjAllocation>,

                    val pAlias1: String,
                    val pAlias2: String,
                    val pAlias3: String,
                    val pAlias4: String,

                    val pAllocAlias1: String,
                    val pAllocAlias2: String,
                    val pAllocAlias3: String,
                    val pAllocAlias4: String,

                    val pAllocCode1: String,
                    val pAllocCode2: String,
                    val pAllocCode3: String,
                    val pAllocCode4: String,

                    val pAllocName1: String,
                    val pAllocName2: String,
                    val pAllocName3: String,
                    val pAllocName4: String,

                    val pAllocSr1: String,
                    val pAllocSr2: String,
                    val pAllocSr3: String,
                    val pAllocSr4: String,

                    val pCode1: String,
                    val pCode3: String,
                    val pCode4: String,

                    val pName1: String,
                    val pName2: String,
                    val pName3: String,
                    val pName4: String,

                    val pSr1: String,
                    val pSr2: String,
                    val pSr3: String,
                    val pSr4: String,

                    val pTopCode: String,
                    val pTopName: String,
                    val pTopSr: String,
                    val sr: String

            ) : Serializable

        }

    }

}
