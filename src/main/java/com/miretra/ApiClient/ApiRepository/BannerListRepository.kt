/*
 * Asks for one page of banners for a group, optionally narrowed by search text, and returns the
 * reply through the LiveData from deliver.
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

class BannerListRepository {
    private var mRepository: BannerListRepository? = null
    private val apiInterface = ApiClient.createService(ApiInterface::class.java)

    fun getInstance(): BannerListRepository {
        if (mRepository == null) {
            mRepository = BannerListRepository()
        }
        return mRepository as BannerListRepository
    }

    /**
     * All paging values travel as strings: index "1" and pgSize "10" go into the JSON exactly as
     * given, and nothing here checks them. showDialog only decides whether a loader shows while
     * waiting.
     */
    fun getBannerList(context: Context, authToken: String, index: String, pgSize: String, groupTBSr: String,
                      isDownload: String, searchTxt: String,
                      showDialog: Boolean): MutableLiveData<ApiResponseModels.BannerListReponse> {
        val map = HashMap<String, String>()
        map["index"] = index
        map["pgSize"] = pgSize
        map["groupTBSr"] = groupTBSr
        map["isDownload"] = isDownload
        map["searchTxt"] = searchTxt
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getBannerList(authToken, ApiUrls.getJSONRequestBody(map)), showDialog)
    }
}
