/*
 * Turns request values into JSON bodies for Retrofit calls. getJSONRequestBody takes a flat string
 * map built by the repositories. The other builders take typed parameters, including lists and
 * model objects, and place them under fixed keys. All of them end in toBody, which serializes with
 * ApiClient.gson and tags the body as UTF-8 JSON.
 */
package com.miretra.ApiClient

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Request bodies: every call posts one JSON object. The builders below name each key after the
 * parameter it carries.
 */
object ApiUrls {

    /**
     * Built once and shared by every body.
     */
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * A HashMap has no fixed order, so its keys may appear in any order in the JSON.
     */
    fun getJSONRequestBody(map: HashMap<String, String>): RequestBody = toBody(map)

    /**
     * linkedMapOf keeps insertion order, so the JSON lists the keys as written here. mImgList is
     * sent as a JSON array under imgLst, not under its own name.
     */
    fun getRequestBodyBank(
        partyAcTBSr: String, userid: String, accountName: String, accountNumber: String, bankName: String,
        ifscCode: String, swiftCode: String, nickName: String, branchAddress: String, sr: String,
        branchName: String, BusinessNameInBank: String, accountType: String, mImgList: ArrayList<String>
    ): RequestBody = toBody(linkedMapOf(
        "partyAcTBSr" to partyAcTBSr, "userid" to userid, "accountName" to accountName,
        "accountNumber" to accountNumber, "bankName" to bankName, "ifscCode" to ifscCode,
        "swiftCode" to swiftCode, "nickName" to nickName, "branchAddress" to branchAddress, "sr" to sr,
        "branchName" to branchName, "BusinessNameInBank" to BusinessNameInBank, "accountType" to accountType,
        "imgLst" to mImgList
    ))

    /**
     * The PayTmValueModel list goes as a nested array named objLst, with each element serialized
     * by its own fields. Everything else is sent as plain strings.
     */
    fun getRequestBodyWithdrawMoney(
        appID: String, billDate: String, billTo: String, billType: String, branchAddressStr: String,
        branchSr: String, rcpType: String, remarks: String, userID: String,
        mData: ArrayList<ApiResponseModels.PayTmValueModel>, ledgerBalance: String
    ): RequestBody = toBody(linkedMapOf(
        "appID" to appID, "billDate" to billDate, "billTo" to billTo, "billType" to billType,
        "branchAddressStr" to branchAddressStr, "branchSr" to branchSr, "rcpType" to rcpType,
        "remarks" to remarks, "userID" to userID, "objLst" to mData, "ledgerBalance" to ledgerBalance
    ))

    /**
     * Not every key copies its parameter: mPinModel goes as pincodeData, mLat as lati and mLong as
     * longti. contactMobileCode, contactMobile, mLat, mLong and mAccuracy may be null, and how a
     * null is written depends on how ApiClient.gson is configured.
     */
    fun getRequestBodyAddMerchantNew(
        context: Context, mPinModel: ApiResponseModels.PincodeDataResponse.Response,
        objAreaPlanner: ArrayList<ApiResponseModels.ObjAreaPlannerForLocation>, contactMobileCode: String?,
        contactMobile: String?, mLat: String?, mLong: String?, mAccuracy: String?, groupName: String,
        groupTBSr: String, groupType: String, businessName: String, addressLin1: String, addressLin2: String,
        AliasName: String, contactGender: String, partyLandmark: String, contactName: String,
        contactEmail: String, contactDesignation: String, contactDOB: String, contactDOA: String,
        userID: String, deliveryRouteSr: String, sr: String, contactSr: String, leadStatus: String,
        pincodeAllocationAreaTBSr: String, divisionSr: String, assignEmployeeErpID: String,
        leadStatusStr: String, deliveryRouteName: String, assignEmployeeName: String, allocationArea: String,
        refByErpID: String, partyRefByErpIdName: String, cBy: String, erpName: String, GST: String,
        PAN: String, contactAadhar: String, contactPhone: String
    ): RequestBody = toBody(linkedMapOf(
        "pincodeData" to mPinModel, "objAreaPlanner" to objAreaPlanner, "contactMobileCode" to contactMobileCode,
        "contactMobile" to contactMobile, "lati" to mLat, "longti" to mLong, "accuracy" to mAccuracy,
        "groupName" to groupName, "groupTBSr" to groupTBSr, "groupType" to groupType,
        "businessName" to businessName, "addressLin1" to addressLin1, "addressLin2" to addressLin2,
        "AliasName" to AliasName, "contactGender" to contactGender, "partyLandmark" to partyLandmark,
        "contactName" to contactName, "contactEmail" to contactEmail, "contactDesignation" to contactDesignation,
        "contactDOB" to contactDOB, "contactDOA" to contactDOA, "userID" to userID,
        "deliveryRouteSr" to deliveryRouteSr, "sr" to sr, "contactSr" to contactSr, "leadStatus" to leadStatus,
        "pincodeAllocationAreaTBSr" to pincodeAllocationAreaTBSr, "divisionSr" to divisionSr,
        "assignEmployeeErpID" to assignEmployeeErpID, "leadStatusStr" to leadStatusStr,
        "deliveryRouteName" to deliveryRouteName, "assignEmployeeName" to assignEmployeeName,
        "allocationArea" to allocationArea, "refByErpID" to refByErpID,
        "partyRefByErpIdName" to partyRefByErpIdName, "cBy" to cBy, "erpName" to erpName, "GST" to GST,
        "PAN" to PAN, "contactAadhar" to contactAadhar, "contactPhone" to contactPhone
    ))

    /**
     * Values of any type pass through this one Gson instance, so nested models follow its naming
     * and null rules.
     */
    private fun toBody(body: Map<String, Any?>): RequestBody = ApiClient.gson.toJson(body).toRequestBody(JSON)
}
