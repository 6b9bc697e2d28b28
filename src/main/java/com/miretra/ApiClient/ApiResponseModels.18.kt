package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    class LeadDetailsContactResponse : Serializable {

        /**
         * Java serialization of this object succeeds only if every nested type and every list
         * element is also Serializable; otherwise writeObject throws NotSerializableException.
         */
        class Response : Serializable {

            /**
             * Kotlin code cannot change val fields after construction, so they keep the
             * empty-string default unless something sets them reflectively.
             */
            val strCdt: String = ""
            var sr: String = ""
            var partyLocation: String = ""
            var partyLocationSr: String = ""
            var partyGroupName: String = ""
            var posPartyID: String = ""
            var partyAcName: String = ""
            /**
             * Lists start empty rather than null, so callers can iterate without a null check when
             * the object is built in Kotlin.
             */
            var objContactLst: ArrayList<ObjContactLst> = ArrayList()
            val reportsTo: String = ""
            var posGroupID: String = ""
            val partyEmailID: String = ""
            val rowNumber: String = ""
            var primaryContactPersonTBSr: String = ""
            val totalRecords: String = ""
            var partyCity: String = ""
            var partyAddress: String = ""
            var userID: String = ""
            val objImgLst: ArrayList<ObjImgLst> = ArrayList()
            val partyMobile: String = ""
            /**
             * Reading this before it is assigned throws UninitializedPropertyAccessException. The
             * private setter means no code outside Response can assign it, so check with
             * ::objEmpDetails.isInitialized inside the class before use.
             */
            lateinit var objEmpDetails: ObjEmpDetails
                private set
            val partyRefByName: String = ""

            val refBy: String = ""

            val objBankLst: ArrayList<ObjBankLst> = ArrayList()

            val panNumber: String = ""

            val creditLimit: String = ""

            var reserveBalance: String = ""
            var partyState: String = ""
            var ledgerBalance: String = ""
            var usableBalance: String = ""
            var walletAmt: String = ""

            /**
             * Elements are typed Any, so nothing checks at compile time that they are
             * Serializable.
             */
            var objAssgnLst: ArrayList<Any> = ArrayList()
            /**
             * Like objEmpDetails, this throws UninitializedPropertyAccessException if read before
             * assignment, but any caller may set it.
             */
            lateinit var objAreaPlanner: ObjAreaPlanner
            val objPincodeAddress: ArrayList<ObjPincodeAddress> = ArrayList()
            val objEmpAssgnLst: ArrayList<Any> = ArrayList()

            var mobile: String = ""
            var emailID: String = ""
            var imgUrl: String = ""
            var partyLocalitySr: String = ""
            var loginKey: String = ""
            var parentID: String = ""
            var society: String = ""
            var block: String = ""
            var blockSr: String = ""
            var societySr: String = ""
            var districtSr: String = ""
            var buildingno: String = ""
            var aliasID: String = ""
            var stateCode: String = ""
            var tinNo: String = ""
            var aliasName: String = ""
            var allocationSr: String = ""
            var areaAssign: String = ""
            var areaAssignLevel: String = ""
            var autofillTxt: String = ""
            var cBy: String = ""
            var cDt: String = ""
            var chargeAmount: String = ""
            var cityTBSr: String = ""
            var countryTBSr: String = ""
            var deliveryRouteName: String = ""
            var deliveryRouteSr: String = ""
            var designation: String = ""
            var designationSr: String = ""
            var divisionName: String = ""
            var divisionSr: String = ""
            var erpName: String = ""
            var groupName: String = ""
            var groupTBSr: String = ""
            var groupType: String = ""
            var gst: String = ""
            var isDeliveryPlanner: String = ""
            /**
             * This is the only flag typed Boolean; the other is* flags are strings.
             */
            var isDirectConsumer: Boolean = false
            var isEmployee: String = ""
            var isNotActive: String = ""
            var isSalesPlanner: String = ""
            var isServicePlanner: String = ""
            var lati: String = ""
            var leadStatus: String = ""
            var leadStatusStr: String = ""
            var longti: String = ""
            var refByErpID: String = ""
            var refMobile: String = ""
            var partyRefByErpIdName: String = ""
            var partyCountry: String = ""
            var partyLandmark: String = ""
            var partyPinCode: String = ""
            var pincodeSr: String = ""
            val stateTBsr: String = ""
            val taxPer: String = ""
            val virtualOfficeSr: String = ""
            val virtualOfficeName: String = ""
            val reposrtsToName: String = ""
            val reposrtsToDesg: String = ""

            val stageRating: String = ""
            val stageName: String = ""
            val dealValue: String = ""

            val dealProbability: String = ""
            val crmTemplateStagesTBSr: String = ""
            val crmTemplateTBSr: String = ""
            val dealTBSr: String = ""


        }
    }

}
