package com.miretra.ApiClient

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only a namespace: every model below is a nested, not inner, class, so it holds no reference to
 * this outer class and can be Serializable on its own.
 */
class ApiResponseModels {


    /**
     * Gson loses T to erasure, so this must be parsed with a TypeToken of the full type. With a
     * raw class, the list elements come back as LinkedTreeMap rather than T.
     */
    class GenericListResponse<T> : Serializable {

        /**
         * Java serialization of this object also writes objResponse, so whatever it holds must
         * itself be Serializable.
         */
        var objResponse: ObjResponse<List<T>>? = null
        /**
         * Computed on each read with no backing field, so neither Gson nor Java serialization
         * stores it. It is null when objResponse is null.
         */
        val response: List<T>?
            get() = objResponse?.response
    }
    /**
     * None of these Serializable models declares a serialVersionUID. Adding, removing or retyping
     * a field changes the computed one, and instances serialized earlier then fail to read back.
     */
    class LeadDetailsContactResponse : Serializable {
        var objResponse: ObjResponse<Response>? = null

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
            var isDirectConsumer: Boolean,
            var isEmployee: String? = null,
            var isNotActive: String? = null,
            var isSalesPlanner: String? = null,
            var isServicePlanner: String? = null,
            var lati: String? = null,
            var leadStatus: String? = null,
            var leadStatusStr: String? =  null,
            var longti: String? = null,
            var refByErpID: String? = null,
            var refMobile: String? = null,
            var partyRefByErpIdName: String? = null,
            var objAreaPlanner: ApiResponseModels.ObjAreaPlanner? = null,
            var objAssgnLst: ArrayList<Any>? = null,
            var objContactLst: ArrayList<ApiResponseModels.ObjContactLst>? = null,
            val objBankLst: ArrayList<ApiResponseModels.ObjBankLst>? = null,
            val objImgLst: ArrayList<ApiResponseModels.ObjImgLst>? = null,
            val objEmpAssgnLst: ArrayList<Any>? = null,
            val objPincodeAddress: ArrayList<ApiResponseModels.ObjPincodeAddress>? = null,
            val objEmpDetails: ApiResponseModels.ObjEmpDetails? = null,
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
        ): Serializable
        }

class ObjPincodeAddress : Serializable {

    @SerializedName("AddressType")
    @Expose
    var addressType: String? = null

    @SerializedName("AliasName")
    @Expose
    var aliasName: String? = null

    @SerializedName("CitySr")
    @Expose
    var citySr: String? = null

    @SerializedName("CountrySr")
    @Expose
    var countrySr: String? = null

    @SerializedName("DistrictSr")
    @Expose
    var districtSr: String? = null

    @SerializedName("Sr")
    @Expose
    var sr: String? = null

    @SerializedName("StateSr")
    @Expose
    var stateSr: String? = null


}

class ObjAreaPlanner : Serializable {

    @SerializedName("BlockTbSr")
    @Expose
    var blockTbSr: String? = null

    @SerializedName("BlockValue")
    @Expose
    var blockValue: String? = null

    @SerializedName("LocalityTbSr")
    @Expose
    var localityTbSr: String? = null

    @SerializedName("LocalityValue")
    @Expose
    var localityValue: String? = null

    @SerializedName("PartyID")
    @Expose
    var partyID: String? = null


}

class ObjImgLst : Serializable {

    @SerializedName("Img")
    @Expose
    var img: String? = null

    @SerializedName("ImgFullPath")
    @Expose
    var imgFullPath: String? = null

    @SerializedName("ImgName")
    @Expose
    var imgName: String? = null

    @SerializedName("ImgPath")
    @Expose
    var imgPath: String? = null

    @SerializedName("ImgUrl")
    @Expose
    var imgUrl: String? = null

    @SerializedName("PartyID")
    @Expose
    var partyID: String? = null

    @SerializedName("UserID")
    @Expose
    var userID: String? = null

    @SerializedName("UserFullName")
    @Expose
    var userFullName: String? = null

    @SerializedName("Sr")
    @Expose
    var sr: String? = null

    @SerializedName("Caption")
    @Expose
    var caption: String? = null

    @SerializedName("FileName")
    @Expose
    var fileName: String? = null

    @SerializedName("Accuracy")
    @Expose
    var accuracy: String? = null

    @SerializedName("Latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("Longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("Cdt")
    @Expose
    var cdt: String? = null


}

class ObjContactLst : Serializable {

    @SerializedName("Sr")
    @Expose
    var sr: String? = null

    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("DesignationSr")
    @Expose
    var designationSr: String? = null

    @SerializedName("Designation")
    @Expose
    var designation: String? = null

    @SerializedName("Dob")
    @Expose
    var dob: String? = null

    @SerializedName("Doa")
    @Expose
    var doa: String? = null

    @SerializedName("Mobile1")
    @Expose
    var mobile1: String? = null

    @SerializedName("EmailID")
    @Expose
    var emailID: String? = null

    @SerializedName("IsPrimary")
    @Expose
    var isPrimary: String? = null

    @SerializedName("ReportsTo")
    @Expose
    var reportsTo: String? = null

    @SerializedName("ReportsToDesg")
    @Expose
    var reportsToDesg: String? = null

    @SerializedName("ReportsToName")
    @Expose
    var reportsToName: String? = null


}

class ObjEmpDetails : Serializable {

    @SerializedName("UserID")
    @Expose
    var userID: String? = null

    @SerializedName("UserMobile")
    @Expose
    var userMobile: String? = null

    @SerializedName("UserName")
    @Expose
    var userName: String? = null

    @SerializedName("ErpName")
    @Expose
    var erpName: String? = null

    @SerializedName("DeliveryRouteName")
    @Expose
    var deliveryRouteName: String? = null

    @SerializedName("DeliveryRouteSr")
    @Expose
    var deliveryRouteSr: String? = null


}

class ObjBankLst : Serializable {

    @SerializedName("AcHolderName")
    @Expose
    var acHolderName: String? = null

    @SerializedName("AccountNo")
    @Expose
    var accountNo: String? = null

    @SerializedName("BankCityName")
    @Expose
    var bankCityName: String? = null

    @SerializedName("BankName")
    @Expose
    var bankName: String? = null

    @SerializedName("Description")
    @Expose
    var description: String? = null

    @SerializedName("IfscCode")
    @Expose
    var ifscCode: String? = null

    @SerializedName("MicrCode")
    @Expose
    var micrCode: String? = null

    @SerializedName("Sr")
    @Expose
    var sr: String? = null


}

}
