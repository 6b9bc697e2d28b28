package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

/**
 * Only a namespace for the response types. The nested classes are not inner, so they can be
 * created without an ApiResponseModels instance.
 */
class ApiResponseModels {

    // Get Lead Details Contact

    class LeadDetailsContactResponse : Serializable {
        /**
         * This is a val defaulting to null with no constructor parameter, so Kotlin code can never
         * assign it. A value arrives only when a reflective parser writes the field directly.
         * Callers must treat null as "no payload".
         */
        val response: Response? = null

        /**
         * As a data class, equals, hashCode, toString and copy cover every constructor parameter,
         * including the lists. Two responses are equal only if all fields and list contents match.
         * objAssgnLst and objContactLst are var, so reassigning either changes hashCode; do not do
         * it while the object sits in a hash-based set or map key. Java serialization succeeds
         * only if every nested object and list element is itself Serializable. isDirectConsumer is
         * the one Boolean flag; the other is-flags are Strings and must be compared as text.
         */
        data class Response(
            val allocationPincodeSr: String,
            val blockAllocationAreaValue: String,
            val allocationTBSr: String,
            val blockAllocationTBSr: String,
            val blockAllocationareatbSr: String,
            val cityName: String,
            val citySr: String,
            val localityAllocationAreaValue: String,
            val localityAllocationTBSr: String,
            val localityAllocationareatbSr: String,
            val societyAllocationAreaValue: String,
            val societyAllocationTBSr: String,
            val societyAllocationareatbSr: String,
            val creditLimit: String,
            val reserveBalance: String,
            val ledgerBalance: String,
            val usableBalance: String,
            val walletAmt: String,
            val mobile: String,
            val emailID: String,
            val imgUrl: String,
            val partyLocalitySr: String,
            val loginKey: String,
            val parentID: String,
            val society: String,
            val block: String,
            val blockSr: String,
            val societySr: String,
            val districtSr: String,
            val buildingno: String,
            val aliasID: String,
            val stateCode: String,
            val tinNo: String,
            val aliasName: String,
            val allocationSr: String,
            val areaAssign: String,
            val areaAssignLevel: String,
            val autofillTxt: String,
            val cBy: String,
            val cDt: String,
            val chargeAmount: String,
            val cityTBSr: String,
            val countryTBSr: String,
            val deliveryRouteName: String,
            val deliveryRouteSr: String,
            val designation: String,
            val designationSr: String,
            val divisionName: String,
            val divisionSr: String,
            val erpName: String,
            val groupName: String,
            val groupTBSr: String,
            val groupType: String,
            val gst: String,
            val isDeliveryPlanner: String,
            val isDirectConsumer: Boolean,
            val isEmployee: String,
            val isNotActive: String,
            val isSalesPlanner: String,
            val isServicePlanner: String,
            val lati: String,
            val leadStatus: String,
            val leadStatusStr: String,
            val longti: String,
            val refByErpID: String,
            val refMobile: String,
            val partyRefByErpIdName: String,
            val objAreaPlanner: ObjAreaPlanner,

            var objAssgnLst: ArrayList<Any>,
            var objContactLst: ArrayList<ObjContactLst>,
            val objBankLst: ArrayList<ObjBankLst>,
            val objImgLst: ArrayList<ObjImgLst>,
            val objEmpAssgnLst: ArrayList<Any>,
            val objPincodeAddress: ArrayList<ObjPincodeAddress>,
            val objEmpDetails: ObjEmpDetails,
            val panNumber: String,
            val partyAcName: String,
            val partyAddress: String,
            val partyCity: String,
            val partyCountry: String,
            val partyEmailID: String,
            val partyGroupName: String,
            val partyLandmark: String,
            val partyLocation: String,
            val partyLocationSr: String,
            val partyMobile: String,
            val partyPinCode: String,
            val partyRefByName: String,
            val partyState: String,
            val pincodeSr: String,
            val posGroupID: String,
            val posPartyID: String,
            val primaryContactPersonTBSr: String,
            val refBy: String,
            val reportsTo: String,
            val reposrtsToDesg: String,
            val reposrtsToName: String,
            val rowNumber: String,
            val sr: String,
            val stateTBsr: String,
            val strCdt: String,
            val taxPer: String,
            val totalRecords: String,
            val userID: String,
            val virtualOfficeName: String,
            val virtualOfficeSr: String,
            val stageRating: String,
            val stageName: String,
            val dealValue: String,
            val dealProbability: String,
            val crmTemplateStagesTBSr: String,
            val crmTemplateTBSr: String,
            val dealTBSr: String,
            val expectedClosure: String,
            val billAmount: String,
            val doa: String,
            val strStatus: String,
            val assignToName: String,
            val dob: String,
            val accuracy: String,
            val billDate: String
        ) : Serializable
    }

}
