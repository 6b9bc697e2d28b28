package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

/**
 * Serves only as a namespace. The nested classes are not inner, so they hold no reference to an
 * ApiResponseModels instance and are created without one. The outer class also need not be
 * Serializable for them to serialize.
 */
class ApiResponseModels {

    /**
     * Every constructor parameter, here and in Response, defaults to null or false. That lets an
     * instance be built with only some fields set, and gives the JVM class a no-argument
     * constructor as well. No serialVersionUID is declared, so the default one is computed from
     * the class shape; adding, removing or retyping a field makes previously serialized instances
     * fail to deserialize. Java serialization of this object succeeds only if every value
     * reachable from it is itself Serializable, including the elements of the lists typed Any.
     * Response is a data class with many var properties, so its equals and hashCode follow the
     * current field values and change when a field is mutated. Do not mutate an instance while it
     * is held as a key in a hash-based collection.
     */
    class LeadDetailsContactResponse(val response: LeadDetailsContactResponse.Response? = null) : Serializable {

        /**
         * Lead contact details, carrying the allocation, balance, party and CRM deal fields.
         */
        data class Response(
            val allocationPincodeSr: String? = null,
            val blockAllocationAreaValue: String? = null,
            val allocationTBSr: String? = null,
            val blockAllocationTBSr: String? = null,
            val blockAllocationareatbSr: String? = null,
            val cityName: String? = null,
            val citySr: String? = null,
            val localityAllocationAreaValue: String? = null,
            val localityAllocationTBSr: String? = null,
            val localityAllocationareatbSr: String? = null,
            val societyAllocationAreaValue: String? = null,
            val societyAllocationTBSr: String? = null,
            val societyAllocationareatbSr: String? = null,

            val creditLimit: String? = null,
            var reserveBalance: String? = null,
            var ledgerBalance: String? = null,
            var usableBalance: String? = null,
            var walletAmt: String? = null,
            var mobile: String? = null,
            var emailID: String? = null,
            var imgUrl: String? = null,
            var partyLocalitySr: String? = null,
            var loginKey: String? = null,
            var parentID: String? = null,
            var society: String? = null,
            var block: String? = null,
            var blockSr: String? = null,
            var societySr: String? = null,
            var districtSr: String? = null,
            var buildingno: String? = null,
            var aliasID: String? = null,
            var stateCode: String? = null,
            var tinNo: String? = null,
            var aliasName: String? = null,
            var allocationSr: String? = null,
            var areaAssign: String? = null,
            var areaAssignLevel: String? = null,
            var autofillTxt: String? = null,
            var cBy: String? = null,
            var cDt: String? = null,
            var chargeAmount: String? = null,
            var cityTBSr: String? = null,
            var countryTBSr: String? = null,
            var deliveryRouteName: String? = null,
            var deliveryRouteSr: String? = null,
            var designation: String? = null,
            var designationSr: String? = null,
            var divisionName: String? = null,
            var divisionSr: String? = null,
            var erpName: String? = null,
            var groupName: String? = null,
            var groupTBSr: String? = null,
            var groupType: String? = null,
            var gst: String? = null,
            var isDeliveryPlanner: String? = null,
            var isDirectConsumer: Boolean = false,
            var isEmployee: String? = null,
            var isNotActive: String? = null,
            var isSalesPlanner: String? = null,
            var isServicePlanner: String? = null,
            var lati: String? = null,
            var leadStatus: String? = null,
            var leadStatusStr: String? = null,
            var longti: String? = null,
            var refByErpID: String? = null,
            var refMobile: String? = null,
            var partyRefByErpIdName: String? = null,
            var objAreaPlanner: ObjAreaPlanner? = null,
            var objAssgnLst: ArrayList<Any>? = null,
            var objContactLst: ArrayList<ObjContactLst>? = null,
            val objBankLst: ArrayList<ObjBankLst>? = null,
            val objImgLst: ArrayList<ObjImgLst>? = null,
            val objEmpAssgnLst: ArrayList<Any>? = null,
            val objPincodeAddress: ArrayList<ObjPincodeAddress>? = null,
            val objEmpDetails: ObjEmpDetails? = null,
            val panNumber: String? = null,
            var partyAcName: String? = null,
            var partyAddress: String? = null,
            var partyCity: String? = null,
            var partyCountry: String? = null,
            val partyEmailID: String? = null,
            var partyGroupName: String? = null,
            var partyLandmark: String? = null,
            var partyLocation: String? = null,
            var partyLocationSr: String? = null,
            val partyMobile: String? = null,
            var partyPinCode: String? = null,
            val partyRefByName: String? = null,
            var partyState: String? = null,
            var pincodeSr: String? = null,
            var posGroupID: String? = null,
            var posPartyID: String? = null,
            var primaryContactPersonTBSr: String? = null,
            val refBy: String? = null,
            val reportsTo: String? = null,
            val reposrtsToDesg: String? = null,
            val reposrtsToName: String? = null,
            val rowNumber: String? = null,
            var sr: String? = null,
            val stateTBsr: String? = null,
            val strCdt: String? = null,
            val taxPer: String? = null,
            val totalRecords: String? = null,
            var userID: String? = null,
            val virtualOfficeName: String? = null,
            val virtualOfficeSr: String? = null,
            val stageRating: String? = null,
            val stageName: String? = null,
            val dealValue: String? = null,
            val dealProbability: String? = null,
            val crmTemplateStagesTBSr: String? = null,
            val crmTemplateTBSr: String? = null,
            val dealTBSr: String? = null,
            val expectedClosure: String? = null,
            val billAmount: String? = null,
            var doa: String? = null,
            val strStatus: String? = null,
            var assignToName: String? = null,
            var dob: String? = null,
            var accuracy: String? = null,
            var billDate: String? = null
        ) : Serializable
    }

}
