/*
 * Looks up address-planner data for the address forms: the rows a pincode resolves to, and the
 * template of levels to fill in. Both calls always show the loader and pass their reply through
 * deliver, so a failure leaves the LiveData empty.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.ApiClient.ApiUrls
import com.miretra.Utils.AppLog

class PincodeDataRepository {
    private var mRepository: PincodeDataRepository? = null
    private val apiInterface = ApiClient.createService(ApiInterface::class.java)

    fun getInstance(): PincodeDataRepository {
        if (mRepository == null) {
            mRepository = PincodeDataRepository()
        }
        return mRepository as PincodeDataRepository
    }

    /** The planner rows (country, state, city ...) that a pincode belongs to. */
    fun getPlannerDetailsFromPincode(context: Context, authToken: String, searchTxt: String,
                                     sr: String): MutableLiveData<ApiResponseModels.PlannerDetailsReposne> {
        // The map holds only searchTxt and sr. The auth token travels separately as an argument of
        // the Retrofit call.
        val map = HashMap<String, String>()
        map["searchTxt"] = searchTxt
        map["sr"] = sr
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getPlannerDetailsFromPincode(authToken, ApiUrls.getJSONRequestBody(map)), true)
    }

    /** The planner template: which address levels the form asks for. */
    fun getPincodePlannerDetails(context: Context, authToken: String, searchTxt: String, sr: String, userID: String,
                                 index: String, pgSize: String): MutableLiveData<ApiResponseModels.GetPincodePlannerResponse> {
        // Adds userID, index and pgSize to the lookup's two keys. Despite this method's name, the
        // call it makes is getPlanerPincodeList.
        val map = HashMap<String, String>()
        map["searchTxt"] = searchTxt
        map["sr"] = sr
        map["userID"] = userID
        map["index"] = index
        map["pgSize"] = pgSize
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getPlanerPincodeList(authToken, ApiUrls.getJSONRequestBody(map)), true)
    }
}
