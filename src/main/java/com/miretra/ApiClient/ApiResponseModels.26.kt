package com.miretra.ApiClient

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// Lead-details contact response types: the Response holder, the ObjAreaPlanner data with its
// area and allocation fields, and the ObjAllocation entries that the planner lists.
class ApiResponseModels {
    /**
     * These classes are nested, not inner, so each one serializes without an enclosing instance.
     * Serializing a Response or planner does not pull in its outer class.
     */
    class LeadDetailsContactResponse : Serializable {
        class Response : Serializable {
            /**
             * Gson reads private fields directly, so the Kotlin name and visibility do not matter
             * for parsing. Only the SerializedName string has to match the JSON key.
             */
            @SerializedName("AliasName")
            private var aliasName: String? = null

            @SerializedName("AllocationSR")
            private var allocationSr: String? = null

            /**
             * Gson sets this field by reflection, so being a val does not stop parsing from
             * filling it; within the code shown, nothing else can assign it.
             */
            @SerializedName("RowNumber")
            private val rowNumber: String? = null

            @SerializedName("SR")
            private var sr: String? = null

            /**
             * Every field is nullable, so a missing key becomes null. An absent objAllocations
             * gives null, not an empty list. Key matching is case-sensitive, and "objAllocations"
             * is camelCase while its siblings are PascalCase.
             */
            data class ObjAreaPlanner(
                @SerializedName("AliasName")
                val aliasName: String?,
                @SerializedName("AllocationAliasName")
                val allocationAliasName: String?,
                @SerializedName("AllocationCode")
                val allocationCode: String?,
                @SerializedName("AllocationName")
                val allocationName: String?,
                @SerializedName("AllocationSR")
                val allocationSr: String?,
                @SerializedName("AreaCode")
                val areaCode: String?,
                @SerializedName("AreaName")
                val areaName: String?,
                @SerializedName("objAllocations")
                val objAllocations: List<ObjAllocation>?,
                @SerializedName("PAlias1")
                val pAlias1: String?,
                @SerializedName("PAlias2")
                val pAlias2: String?,
                @SerializedName("PAlias3")
                val pAlias3: String?,
                @SerializedName("PAlias4")
                val pAlias4: String?,
                @SerializedName("PAllocAlias1")
                val pAllocAlias1: String?,
                @SerializedName("PAllocAlias2")
                val pAllocAlias2: String?,
                @SerializedName("PAllocAlias3")
                val pAllocAlias3: String?,
                @SerializedName("PAllocAlias4")
                val pAllocAlias4: String?,
                @SerializedName("PAllocCode1")
                val pAllocCode1: String?,
                @SerializedName("PAllocCode2")
                val pAllocCode2: String?,
                @SerializedName("PAllocCode3")
                val pAllocCode3: String?,
                @SerializedName("PAllocCode4")
                val pAllocCode4: String?,
                @SerializedName("PAllocName1")
                val pAllocName1: String?,
                @SerializedName("PAllocName2")
                val pAllocName2: String?,
                @SerializedName("PAllocName3")
                val pAllocName3: String?,
                @SerializedName("PAllocName4")
                val pAllocName4: String?,
                @SerializedName("PAllocSR1")
                val pAllocSr1: String?,
                @SerializedName("PAllocSR2")
                val pAllocSr2: String?,
                @SerializedName("PAllocSR3")
                val pAllocSr3: String?,
                @SerializedName("PAllocSR4")
                val pAllocSr4: String?,
                @SerializedName("PCode1")
                val pCode1: String?,
                @SerializedName("PCode3")
                val pCode3: String?,
                @SerializedName("PCode4")
                val pCode4: String?,
                @SerializedName("PName1")
                val pName1: String?,
                @SerializedName("PName2")
                val pName2: String?,
                @SerializedName("PName3")
                val pName3: String?,
                @SerializedName("PName4")
                val pName4: String?,
                @SerializedName("PSR1")
                val pSr1: String?,
                @SerializedName("PSR2")
                val pSr2: String?,
                @SerializedName("PSR3")
                val pSr3: String?,
                @SerializedName("PSR4")
                val pSr4: String?,
                @SerializedName("PTopCode")
                val pTopCode: String?,
                @SerializedName("PTopName")
                val pTopName: String?,
                @SerializedName("PTopSR")
                val pTopSr: String?,
                @SerializedName("SR")
                val sr: String?
            ) : Serializable {
                // Gson fills these fields by reflection without running this constructor, so a key
                // missing from the JSON leaves its field null despite the non-null type, and the
                // failure shows up only when the field is read.
                data class ObjAllocation(
                    @SerializedName("AllocationAliasName")
                    val allocationAliasName: String, @SerializedName("AllocationAreaTBSR")
                    val allocationAreaTBSr: String,
                    @SerializedName("AllocationCode")
                    val allocationCode: String, @SerializedName("AllocationLevel") val allocationLevel: String,
                    @SerializedName("AllocationName")
                    val allocationName: String,
                    @SerializedName("AllocationVal") val allocationVal: String,
                    @SerializedName("RowNumber")
                    val rowNumber: String, @SerializedName("SR") val sr: String, @SerializedName("TemplateCode")
                    val templateCode: String,
                    @SerializedName("TemplateName") val templateName: String
                ) : Serializable
            }
        }
    }
}
