package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

/**
 * Only a namespace for the response types. Kotlin nested classes are static unless marked inner,
 * so serializing one never reaches an ApiResponseModels instance. That is why this holder does not
 * need to be Serializable. Marking a nested class inner would capture a non-serializable outer
 * instance and break serialization.
 */
class ApiResponseModels {

    /**
     * Java serialization walks the whole object graph from here. Every non-transient value
     * reachable through response must be Serializable at runtime, or writeObject throws
     * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the
     * class shape. Adding or removing a field makes earlier serialized copies fail with
     * InvalidClassException.
     */
    class LeadDetailsContactResponse : Serializable {

        /**
         * Stays null when the payload carries no response, so callers must null-check before
         * reading any party field.
         */
        var response: Response? = null

        var tag: String? = null

        // Party/lead record with its contact, location, allocation and deal details.
        class Response : Serializable {

            /**
             * Every field here is nullable and starts as null. Only isDirectConsumer starts with a
             * real value. Amounts and identifiers such as walletAmt, creditLimit and ledgerBalance
             * are kept as text, so any arithmetic has to parse them first and handle null or blank
             * values.
             */
            var partyAcName: String? = null

            /**
             * A private var with no accessor is read only by toString in this class. Code outside
             * the class cannot set or read it through a property.
             */
            private var cDt: String? = null

            private var cBy: String? = null

            private var erpName: String? = null

            private var mobile: String? = null

            private var emailID: String? = null

            private var walletAmt: String? = null

            private var gst: String? = null

            var imgUrl: String? = null

            /**
             * A private val initialised to null is never assigned in this class. Its value can
             * only change through a direct field write, such as reflection. Otherwise it prints as
             * null in toString.
             */
            private val dealValue: String? = null

            private val stageName: String? = null

            private val stageRating: String? = null

            private val expectedClosure: String? = null

            private val strStatus: String? = null

            private val dealProbability: String? = null

            private val strCdt: String? = null

            /**
             * Elements are typed as Any, so nothing checks them at compile time. Each element must
             * still be Serializable at runtime for this object to serialize.
             */
            var objAssgnLst: ArrayList<Any>? = null
            /**
             * Serializing this object also serializes each ObjContactLst in the list, so that type
             * must stay Serializable.
             */
            var objContactLst: ArrayList<ObjContactLst>? = null

            /**
             * Serializing this object also serializes the list's ObjBankLst elements, so they must
             * be Serializable too.
             */
            private val objBankLst: ArrayList<ObjBankLst>? = null

            private val objImgLst: ArrayList<ObjImgLst>? = null

            /**
             * Serialized along with this object, so ObjEmpDetails must be Serializable whenever
             * this field is non-null.
             */
            private val objEmpDetails: ObjEmpDetails? = null

            var aliasName: String? = null

            private val billAmount: String? = null

            private var billDate: String? = null

            private val panNumber: String? = null

            var assignToName: String? = null

            var deliveryRouteName: String? = null

            var partyGroupName: String? = null

            private var lati: String? = null

            private var longti: String? = null

            private var accuracy: String? = null

            private var leadStatus: String? = null

            private var leadStatusStr: String? = null

            private var tinNo: String? = null

            private var societySr: String? = null

            private var blockSr: String? = null

            private var buildingno: String? = null

            private val creditLimit: String? = null

            private var chargeAmount: String? = null

            private var pincodeSr: String? = null

            var partyAddress: String? = null

            private val refBy: String? = null

            private val partyRefByName: String? = null

            private val partyMobile: String? = null

            private val partyEmailID: String? = null

            private val cityName: String? = null

            private var deliveryRouteSr: String? = null

            private val totalRecords: String? = null

            private val taxPer: String? = null

            var partyLocation: String? = null

            private var partyLandmark: String? = null

            private var partyLocalitySr: String? = null

            var society: String? = null

            var block: String? = null

            var partyCity: String? = null

            private var partyState: String? = null

            private var partyCountry: String? = null

            var partyPinCode: String? = null

            var partyRefByErpIdName: String? = null

            private val virtualOfficeSr: String? = null

            private val virtualOfficeName: String? = null

            private var designation: String? = null

            private var designationSr: String? = null

            private var cityTBSr: String? = null

            private var stateCode: String? = null

            private var refByErpID: String? = null

            private var refMobile: String? = null

            private var ledgerBalance: String? = null

            private var reserveBalance: String? = null

            private var usableBalance: String? = null

            private val crmTemplateStagesTBSr: String? = null

            private val crmTemplateTBSr: String? = null

            private val dealTBSr: String? = null

            private val rowNumber: String? = null

            private var doa: String? = null

            private var dob: String? = null

            private var groupName: String? = null

            private var groupType: String? = null

            private var userID: String? = null

            private var loginKey: String? = null

            private var parentID: String? = null

            private val reportsTo: String? = null

            private val reposrtsToName: String? = null

            private val reposrtsToDesg: String? = null

            private var isSalesPlanner: String? = null

            var isDeliveryPlanner: String? = null

            private var isServicePlanner: String? = null

            private var isNotActive: String? = null

            var sr: String? = null

            private var posPartyID: String? = null

            private var posGroupID: String? = null

            private var partyLocationSr: String? = null

            private val allocationTBSr: String? = null

            private val allocationPincodeSr: String? = null

            private var allocationSr: String? = null

            private var areaAssign: String? = null

            private var areaAssignLevel: String? = null

            private var isEmployee: String? = null

            /**
             * This is the only non-null field. A payload without it leaves false, not null, so
             * "absent" and "false" look the same here.
             */
            var isDirectConsumer: Boolean = false

            private var aliasID: String? = null

            private var divisionSr: String? = null

            private var divisionName: String? = null

            private var primaryContactPersonTBSr: String? = null

            var autofillTxt: String? = null

            private val blockAllocationAreaValue: String? = null

            private val blockAllocationTBSr: String? = null

            private val blockAllocationareatbSr: String? = null

            private val localityAllocationAreaValue: String? = null

            private val localityAllocationTBSr: String? = null

            private val localityAllocationareatbSr: String? = null

            private val societyAllocationAreaValue: String? = null

            private val societyAllocationTBSr: String? = null

            private val societyAllocationareatbSr: String? = null

            private var districtSr: String? = null

            private var groupTBSr: String? = null

            private val citySr: String? = null

            private val stateTBsr: String? = null

            private var countryTBSr: String? = null

            private val objPincodeAddress: ArrayList<ObjPincodeAddress>? = null

            private val objEmpAssgnLst: ArrayList<Any>? = null

            /**
             * ObjAreaPlanner does not override toString, so it prints here as the default class
             * name and hash code, not as its fields.
             */
            var objAreaPlanner: ObjAreaPlanner? = null

            /**
             * Null fields print as the text "null" through string templates. Lists print through
             * their elements' own toString. A field added to the class shows up here only if it is
             * also added to this chain. The output includes identifiers and contact details such
             * as loginKey, mobile, emailID and panNumber.
             */
            override fun toString(): String {
                // The order here does not follow declaration order. The allocation fields come
                // first, then balances, contact details and the rest, so line-by-line comparisons
                // with the field list will not match up.
                return "Response(allocationPincodeSr=$allocationPincodeSr" +
                        ", blockAllocationAreaValue=$blockAllocationAreaValue" +
                        ", allocationTBSr=$allocationTBSr" +
                        ", blockAllocationTBSr=$blockAllocationTBSr" +
                        ", blockAllocationareatbSr=$blockAllocationareatbSr" +
                        ", cityName=$cityName" +
                        ", citySr=$citySr" +
                        ", localityAllocationAreaValue=$localityAllocationAreaValue" +
                        ", localityAllocationTBSr=$localityAllocationTBSr" +
                        ", localityAllocationareatbSr=$localityAllocationareatbSr" +
                        ", societyAllocationAreaValue=$societyAllocationAreaValue" +
                        ", societyAllocationTBSr=$societyAllocationTBSr" +
                        ", societyAllocationareatbSr=$societyAllocationareatbSr" +
                        ", creditLimit=$creditLimit" +
                        ", reserveBalance=$reserveBalance" +
                        ", ledgerBalance=$ledgerBalance" +
                        ", usableBalance=$usableBalance" +
                        ", walletAmt=$walletAmt" +
                        ", mobile=$mobile" +
                        ", emailID=$emailID" +
                        ", imgUrl=$imgUrl" +
                        ", partyLocalitySr=$partyLocalitySr" +
                        ", loginKey=$loginKey" +
                        ", parentID=$parentID" +
                        ", society=$society" +
                        ", block=$block" +
                        ", blockSr=$blockSr" +
                        ", societySr=$societySr" +
                        ", districtSr=$districtSr" +
                        ", buildingno=$buildingno" +
                        ", aliasID=$aliasID" +
                        ", stateCode=$stateCode" +
                        ", tinNo=$tinNo" +
                        ", aliasName=$aliasName" +
                        ", allocationSr=$allocationSr" +
                        ", areaAssign=$areaAssign" +
                        ", areaAssignLevel=$areaAssignLevel" +
                        ", autofillTxt=$autofillTxt" +
                        ", cBy=$cBy" +
                        ", cDt=$cDt" +
                        ", chargeAmount=$chargeAmount" +
                        ", cityTBSr=$cityTBSr" +
                        ", countryTBSr=$countryTBSr" +
                        ", deliveryRouteName=$deliveryRouteName" +
                        ", deliveryRouteSr=$deliveryRouteSr" +
                        ", designation=$designation" +
                        ", designationSr=$designationSr" +
                        ", divisionName=$divisionName" +
                        ", divisionSr=$divisionSr" +
                        ", erpName=$erpName" +
                        ", groupName=$groupName" +
                        ", groupTBSr=$groupTBSr" +
                        ", groupType=$groupType" +
                        ", gst=$gst" +
                        ", isDeliveryPlanner=$isDeliveryPlanner" +
                        ", isDirectConsumer=$isDirectConsumer" +
                        ", isEmployee=$isEmployee" +
                        ", isNotActive=$isNotActive" +
                        ", isSalesPlanner=$isSalesPlanner" +
                        ", isServicePlanner=$isServicePlanner" +
                        ", lati=$lati" +
                        ", leadStatus=$leadStatus" +
                        ", leadStatusStr=$leadStatusStr" +
                        ", longti=$longti" +
                        ", refByErpID=$refByErpID" +
                        ", refMobile=$refMobile" +
                        ", partyRefByErpIdName=$partyRefByErpIdName" +
                        ", objAreaPlanner=$objAreaPlanner" +
                        ", objAssgnLst=$objAssgnLst" +
                        ", objContactLst=$objContactLst" +
                        ", objBankLst=$objBankLst" +
                        ", objImgLst=$objImgLst" +
                        ", objEmpAssgnLst=$objEmpAssgnLst" +
                        ", objPincodeAddress=$objPincodeAddress" +
                        ", objEmpDetails=$objEmpDetails" +
                        ", panNumber=$panNumber" +
                        ", partyAcName=$partyAcName" +
                        ", partyAddress=$partyAddress" +
                        ", partyCity=$partyCity" +
                        ", partyCountry=$partyCountry" +
                        ", partyEmailID=$partyEmailID" +
                        ", partyGroupName=$partyGroupName" +
                        ", partyLandmark=$partyLandmark" +
                        ", partyLocation=$partyLocation" +
                        ", partyLocationSr=$partyLocationSr" +
                        ", partyMobile=$partyMobile" +
                        ", partyPinCode=$partyPinCode" +
                        ", partyRefByName=$partyRefByName" +
                        ", partyState=$partyState" +
                        ", pincodeSr=$pincodeSr" +
                        ", posGroupID=$posGroupID" +
                        ", posPartyID=$posPartyID" +
                        ", primaryContactPersonTBSr=$primaryContactPersonTBSr" +
                        ", refBy=$refBy" +
                        ", reportsTo=$reportsTo" +
                        ", reposrtsToDesg=$reposrtsToDesg" +
                        ", reposrtsToName=$reposrtsToName" +
                        ", rowNumber=$rowNumber" +
                        ", sr=$sr" +
                        ", stateTBsr=$stateTBsr" +
                        ", strCdt=$strCdt" +
                        ", taxPer=$taxPer" +
                        ", totalRecords=$totalRecords" +
                        ", userID=$userID" +
                        ", virtualOfficeName=$virtualOfficeName" +
                        ", virtualOfficeSr=$virtualOfficeSr" +
                        ", stageRating=$stageRating" +
                        ", stageName=$stageName" +
                        ", dealValue=$dealValue" +
                        ", dealProbability=$dealProbability" +
                        ", crmTemplateStagesTBSr=$crmTemplateStagesTBSr" +
                        ", crmTemplateTBSr=$crmTemplateTBSr" +
                        ", dealTBSr=$dealTBSr" +
                        ", expectedClosure=$expectedClosure" +
                        ", billAmount=$billAmount" +
                        ", doa=$doa" +
                        ", strStatus=$strStatus" +
                        ", assignToName=$assignToName" +
                        ", dob=$dob" +
                        ", accuracy=$accuracy" +
                        ", billDate=$billDate" +
                        ")"
            }

            /**
             * All eleven parameters are non-null Strings. Constructing it in Kotlin requires every
             * value, and passing null is rejected. Being a data class, equals, hashCode, toString
             * and copy cover all eleven fields. Two addresses with identical values are therefore
             * equal, even when they came from different records.
             */
            data class ObjPincodeAddress(

                val sr : String,

                val addressType : String,

                val allocationCode : String,

                val allocationLevel : String,

                val allocationName : String,

                val allocationSr : String,

                val allocLevelType : String,

                val areaName : String,

                val areaSr : String,

                val fieldType : String,

                val partyACTBSr : String
            ): Serializable

            /**
             * Being a plain class with only private vals, it has no accessors, no equals and no
             * toString of its own. Instances compare by identity, and its fields are unreadable
             * from outside the class.
             */
            class ObjAreaPlanner : Serializable {

                private val aliasName: String? = null

                private val allocationAliasName: String? = null

                private val allocationCode: String? = null

                private val allocationName: String? = null

                private val allocationSr: String? = null

                private val areaCode: String? = null

                private val areaName: String? = null

                /**
                 * Declared as the List interface, so whether it serializes depends on the concrete
                 * list stored at runtime, and every ObjAllocation element must be Serializable
                 * too.
                 */
                private val objAllocations: List<ObjAllocation>? = null

                private val pAlias1: String? = null

                private val pAlias2: String? = null

                private val pAlias3: String? = null

                private val pAlias4: String? = null

                private val pAllocAlias1: String? = null

                private val pAllocAlias2: String? = null

                private val pAllocAlias3: String? = null

                private val pAllocAlias4: String? = null

                private val pAllocCode1: String? = null

                private val pAllocCode2: String? = null

                private val pAllocCode3: String? = null

                private val pAllocCode4: String? = null

                private val pAllocName1: String? = null

                private val pAllocName2: String? = null

                private val pAllocName3: String? = null

                private val pAllocName4: String? = null

                private val pAllocSr1: String? = null

                private val pAllocSr2: String? = null

                private val pAllocSr3: String? = null

                private val pAllocSr4: String? = null

                private val pCode1: String? = null

                private val pCode3: String? = null

                private val pCode4: String? = null

                private val pName1: String? = null

                private val pName2: String? = null

                private val pName3: String? = null

                private val pName4: String? = null

                private val pSr1: String? = null

                private val pSr2: String? = null

                private val pSr3: String? = null

                private val pSr4: String? = null

                private val pTopCode: String? = null

                private val pTopName: String? = null

                private val pTopSr: String? = null

                private val sr: String? = null

            }
        }
    }

}
