package com.miretra.ApiClient

import java.io.Serializable

/**
 * Kotlin nested classes hold no reference to the enclosing instance, which matters because this
 * holder is not Serializable. If any nested model became an inner class, serializing it would also
 * try to write this holder and throw NotSerializableException.
 */
class ApiResponseModels {
    /**
     * This class declares no properties, so serializing an instance records only its type. The
     * lead data lives in the nested Response, which is a separate class and not a field of this
     * one.
     */
    class LeadDetailsContactResponse : Serializable {

        /**
         * Java serialization walks the whole object graph. Serializing a Response only succeeds if
         * ObjAreaPlanner, ObjEmpDetails, every Obj*Lst element and every element of the
         * ArrayList<Any> lists are Serializable too; otherwise NotSerializableException is thrown
         * at runtime. No serialVersionUID is declared, so the default one is computed from the
         * class shape, and adding, removing or retyping a parameter makes previously serialized
         * forms unreadable. Every parameter is non-null with no default, so a constructor call
         * must supply all of them in this order. The generated equals, hashCode and copy cover
         * every parameter, including the var ones. Mutating a var after an instance is placed in a
         * hash-based set or map key therefore changes its hash and makes it unfindable. Amounts,
         * balances and most flags are Strings, with isDirectConsumer the only Boolean, so any
         * arithmetic or true/false check needs explicit parsing.
         */
        data class Response (
            val allocationPincodeSr             : String,
            val blockAllocationAreaValue        : String,
            val allocationTBSr                  : String,
            val blockAllocationTBSr             : String,
            val blockAllocationareatbSr         : String,
            val cityName                        : String,
            val citySr                          : String,
            val localityAllocationAreaValue     : String,
            val localityAllocationTBSr          : String,
            val localityAllocationareatbSr      : String,
            val societyAllocationAreaValue      : String,
            val societyAllocationTBSr           : String,
            val societyAllocationareatbSr       : String,
            val creditLimit                     : String,
            var reserveBalance                  : String,
            var ledgerBalance                   : String,
            var usableBalance                   : String,
            var walletAmt                       : String,
            var mobile                          : String,
            var emailID                         : String,
            var imgUrl                          : String,
            var partyLocalitySr                 : String,
            var loginKey                        : String,
            var parentID                        : String,
            var society                         : String,
            var block                           : String,
            var blockSr                         : String,
            var societySr                       : String,
            var districtSr                      : String,
            var buildingno                      : String,
            var aliasID                         : String,
            var stateCode                       : String,
            var tinNo                           : String,
            var aliasName                       : String,
            var allocationSr                    : String,
            var areaAssign                      : String,
            var areaAssignLevel                 : String,
            var autofillTxt                     : String,
            var cBy                             : String,
            var cDt                             : String,
            var chargeAmount                    : String,
            var cityTBSr                        : String,
            var countryTBSr                     : String,
            var deliveryRouteName               : String,
            var deliveryRouteSr                 : String,
            var designation                     : String,
            var designationSr                   : String,
            var divisionName                    : String,
            var divisionSr                      : String,
            var erpName                         : String,
            var groupName                       : String,
            var groupTBSr                       : String,
            var groupType                       : String,
            var gst                             : String,
            var isDeliveryPlanner               : String,
            var isDirectConsumer                : Boolean,
            var isEmployee                      : String,
            var isNotActive                     : String,
            var isSalesPlanner                  : String,
            var isServicePlanner                : String,
            var lati                            : String,
            var leadStatus                      : String,
            var leadStatusStr                   : String,
            var longti                          : String,
            var refByErpID                      : String,
            var refMobile                       : String,
            var partyRefByErpIdName             : String,
            var objAreaPlanner                  : ObjAreaPlanner,
            var objAssgnLst                     : ArrayList<Any>,
            var objContactLst                   : ArrayList<ObjContactLst>,
            val objBankLst                      : ArrayList<ObjBankLst>,
            val objImgLst                       : ArrayList<ObjImgLst>,
            val objEmpAssgnLst                  : ArrayList<Any>,
            val objPincodeAddress               : ArrayList<ObjPincodeAddress>,
            val objEmpDetails                   : ObjEmpDetails,
            val panNumber                       : String,
            var partyAcName                     : String,
            var partyAddress                    : String,
            var partyCity                       : String,
            var partyCountry                    : String,
            val partyEmailID                    : String,
            var partyGroupName                  : String,
            var partyLandmark                   : String,
            var partyLocation                   : String,
            var partyLocationSr                 : String,
            val partyMobile                     : String,
            var partyPinCode                    : String,
            val partyRefByName                  : String,
            var partyState                      : String,
            var pincodeSr                       : String,
            var posGroupID                      : String,
            var posPartyID                      : String,
            var primaryContactPersonTBSr        : String,
            val refBy                           : String,
            val reportsTo                       : String,
            val reposrtsToDesg                  : String,
            val reposrtsToName                  : String,
            val rowNumber                       : String,
            var sr                              : String,
            val stateTBsr                       : String,
            val strCdt                          : String,
            val taxPer                          : String,
            val totalRecords                    : String,
            var userID                          : String,
            val virtualOfficeName               : String,
            val virtualOfficeSr                 : String,
            val stageRating                     : String,
            val stageName                       : String,
            val dealValue                       : String,
            val dealProbability                 : String,
            val crmTemplateStagesTBSr           : String,
            val crmTemplateTBSr                 : String,
            val dealTBSr                        : String,
            val expectedClosure                 : String,
            val billAmount                      : String,
            var doa                             : String,
            val strStatus                       : String,
            var assignToName                    : String,
            var dob                             : String,
            var accuracy                        : String,
            var billDate                        : String
        ) : Serializable
    }
}
