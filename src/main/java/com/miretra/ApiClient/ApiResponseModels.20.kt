package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

/**
 * Holds no state and only groups response types. The nested classes are not inner, so they keep no
 * reference to this non-Serializable outer class and can be built and serialized without an
 * instance of it.
 */
class ApiResponseModels {

    /**
     * Java serialization walks every field, so whatever params and each Response hold must also be
     * Serializable, or writing this object throws NotSerializableException.
     */
    class LeadDetailsContactResponse : Serializable {
        /**
         * Typed Any? so any value is accepted here. Readers have to check its runtime type before
         * using it.
         */
        var params: Any? = null


        /**
         * Both the list and each entry may be null, so callers must handle a missing list, an
         * empty list and null items separately.
         */
        var response: ArrayList<Response?>? = null
            /**
             * Code outside this class can read the list but cannot replace it. The ArrayList
             * itself stays mutable, so callers can still add, remove or change entries.
             */
            private set

        // Lead, party, contact and deal details of one record.
        data class Response(
            private val allocationPincodeSr: String?,
            private val blockAllocationAreaValue: String?,
            private val allocationTBSr: String?,
            private val blockAllocationTBSr: String?,
            private val blockAllocationareatbSr: String?,
            private val cityName: String?,
            private val citySr: String?,
            private val localityAllocationAreaValue: String?,
            private val localityAllocationTBSr: String?,
            private val localityAllocationareatbSr: String?,
            private val societyAllocationAreaValue: String?,
            private val societyAllocationTBSr: String?,
            private val societyAllocationareatbSr: String?,
            private val creditLimit: String?,
            private var reserveBalance: String?,
            private var ledgerBalance: String?,
            private var usableBalance: String?,
            private var walletAmt: String?,
            private var mobile: String?,
            private var emailID: String?,
            private var imgUrl: String?,
            private var partyLocalitySr: String?,
            private var loginKey: String?,
            private var parentID: String?,
            var society: String?,
            var block: String?,
            var blockSr: String?,
            var societySr: String?,
            var districtSr: String?,
            var buildingno: String?,
            var aliasID: String?,
            var stateCode: String?,
            var tinNo: String?,
            var aliasName: String?,
            var allocationSr: String?,
            var areaAssign: String?,
            var areaAssignLevel: String?,
            var autofillTxt: String?,
            var cBy: String?,
            var cDt: String?,
            var chargeAmount: String?,
            var cityTBSr: String?,
            var countryTBSr: String?,
            var deliveryRouteName: String?,
            var deliveryRouteSr: String?,
            var designation: String?,
            var designationSr: String?,
            var divisionName: String?,
            var divisionSr: String?,
            var erpName: String?,
            var groupName: String?,
            var groupTBSr: String?,
            var groupType: String?,
            var gst: String?,
            var isDeliveryPlanner: String?,
            var isDirectConsumer: Boolean,
            var isEmployee: String?,
            var isNotActive: String?,
            var isSalesPlanner: String?,
            var isServicePlanner: String?,
            var lati: String?,
            var leadStatus: String?,
            var leadStatusStr: String?,
            var longti: String?,
            var refByErpID: String?,
            var refMobile: String?,
            var partyRefByErpIdName: String?,
            var objAreaPlanner: ObjAreaPlanner?,
            var objAssgnLst: ArrayList<Any?>?,
            var objContactLst: ArrayList<ObjContactLst?>?,
            private val objBankLst: ArrayList<ObjBankLst?>?,
            private val objImgLst: ArrayList<ObjImgLst?>?,
            private val objEmpAssgnLst: ArrayList<Any?>?,
            private val objPincodeAddress: ArrayList<ObjPincodeAddress?>?,
            private val objEmpDetails: ObjEmpDetails?,
            val panNumber: String?,
            var partyAcName: String?,
            var partyAddress: String?,
            var partyCity: String?,
            var partyCountry: String?,
            val partyEmailID: String?,
            var partyGroupName: String?,
            var partyLandmark: String?,
            var partyLocation: String?,
            var partyLocationSr: String?,
            val partyMobile: String?,
            var partyPinCode: String?,
            val partyRefByName: String?,
            var partyState: String?,
            var pincodeSr: String?,
            var posGroupID: String?,
            var posPartyID: String?,
            var primaryContactPersonTBSr: String?,
            val refBy: String?,
            val reportsTo: String?,
            val reposrtsToDesg: String?,
            val reposrtsToName: String?,
            val rowNumber: String?,
            var sr: String?,
            val stateTBsr: String?,
            val strCdt: String?,
            val taxPer: String?,
            val totalRecords: String?,
            var userID: String?,
            val virtualOfficeName: String?,
            val virtualOfficeSr: String?,
            val stageRating: String?,
            val stageName: String?,
            val dealValue: String?,
            val dealProbability: String?,
            val crmTemplateStagesTBSr: String?,
            val crmTemplateTBSr: String?,
            val dealTBSr: String?,
            val expectedClosure: String?,
            val billAmount: String?,
            var doa: String?,
            val strStatus: String?,
            var assignToName: String?,
            var dob: String?,
            var accuracy: String?,
            var billDate: String?,

            ) : Serializable {

        }

    }

}
