/*
 * Posts filtered lookup requests and delivers the parsed responses through LiveData. The two
 * methods differ in the endpoint, the response type and the request fields they send. Each builds
 * a string map from its arguments and posts it as JSON with the caller's auth token on an IO
 * thread. On the main thread it closes the loading dialog and sets the LiveData value. A
 * showLoader flag decides whether a loading dialog opens first; errors get a toast or, for 503, a
 * retry dialog, and are then logged.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.ApiClient.ApiUrls
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.RetryDialog
import com.miretra.Views.Base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.HashMap

class SocietyCityRepository {
    private var apiInterface: ApiInterface? = ApiClient.createService(ApiInterface::class.java)
    private var mRepository: SocietyCityRepository? = null

    fun getInstance():SocietyCityRepository{
        if (mRepository == null){
            mRepository = SocietyCityRepository()
        }
        return mRepository as SocietyCityRepository
    }
    /**
     * Returns an empty LiveData immediately, which gets a value only after a successful response;
     * the context must be a BaseActivity, since both handlers cast it.
     */
    fun getSocietyCity(context: Context, authToken:String,type: String, index: String, parentSr: String, serchText: String,showLoader: Boolean): MutableLiveData<ApiResponseModels.CityResponse> {
        var data = MutableLiveData<ApiResponseModels.CityResponse>()
        val requestsMap: HashMap<String, String> = HashMap()
        requestsMap["type"] = type
        requestsMap["index"] = index.toString()
        requestsMap["parentSr"] = parentSr
        requestsMap["serchText"] = serchText
        AppLog.printLog("RequestMap", Gson().toJson(requestsMap))
        // With showLoader false no dialog opens, yet both handlers below still call dismissDialog
        // unconditionally.
        if (showLoader) (context as BaseActivity).showDialog()
        apiInterface!!.getSocietyCityApi( authToken,ApiUrls.getJSONRequestBody(requestsMap)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnError { e ->
            AppLog.printLog("ResponseError", e.message.toString())
            (context as BaseActivity).dismissDialog()
            if (e is HttpException) {
                AppLog.printLog("ResponseOfError", e.code())
                // Every HTTP status except 503 gets a generic message; 503 shows a retry dialog
                // whose button only dismisses it and does not send the request again.
                if (e.code() != 503) {
                    context.showToast(context.getString(R.string.something_went_wrong))
                } else {
                    val retryDialog = RetryDialog(context, 2)
                    retryDialog.setOnRetryButtonClickListener {
                        retryDialog.dismiss()

                    }
                    retryDialog.show()
                }
            } else if (e is SocketTimeoutException || e is IOException) {
                context.showToast(context.getString(R.string.internet_is_slow))
            }
        }.subscribe({
            try {
                (context as BaseActivity).dismissDialog()
                AppLog.printLog("ResponseApi", Gson().toJson(it))
                // The LiveData value is set on the main thread here, because observeOn moved
                // delivery there.
                data.value = it
            } catch (ex: Exception) {
                println(ex.printStackTrace())
            }
        }, {
            // The error still reaches this handler after doOnError and is only logged, so
            // observers of data see no value.
            AppLog.printLog("ThrowableError", it.toString())
        })
        return data
    }
    /**
     * Follows the same flow as getSocietyCity but calls a different endpoint and returns a
     * CitySocietyBlockResponse; its request also carries a baseTokenKey entry.
     */
    fun getSocietyCityBlockApi(context: Context, authToken:String,type: String, index: String, parentSr: String, serchText: String,showLoader: Boolean): MutableLiveData<ApiResponseModels.CitySocietyBlockResponse> {
       var data = MutableLiveData<ApiResponseModels.CitySocietyBlockResponse>()
        val requestsMap: HashMap<String, String> = HashMap()
        requestsMap["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        requestsMap["type"] = type
        requestsMap["parentSr"] = parentSr
        requestsMap["index"] = index
        // A HashMap keeps one entry per key, so this second write leaves a single parentSr field
        // in the JSON body.
        requestsMap["parentSr"] = parentSr
        requestsMap["serchText"] = serchText
        AppLog.printLog("RequestMap", Gson().toJson(requestsMap))
        // When showLoader is false the dialog is skipped, but the handlers below still dismiss it
        // either way.
        if (showLoader) (context as BaseActivity).showDialog()
        apiInterface!!.getSocietyCityBlockApi( authToken,ApiUrls.getJSONRequestBody(requestsMap)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnError { e ->
            AppLog.printLog("ResponseError", e.message.toString())
            (context as BaseActivity).dismissDialog()
            // A 503 opens a retry dialog that only closes itself; other HTTP codes get the generic
            // toast.
            if (e is HttpException) {
                AppLog.printLog("ResponseOfError", e.code())
                if (e.code() != 503) {
                    context.showToast(context.getString(R.string.something_went_wrong))
                } else {
                    val retryDialog = RetryDialog(context, 2)
                    retryDialog.setOnRetryButtonClickListener {
                        retryDialog.dismiss()

                    }
                    retryDialog.show()
                }
            } else if (e is SocketTimeoutException || e is IOException) {
                context.showToast(context.getString(R.string.internet_is_slow))
            }
        }.subscribe({
            try {
                (context as BaseActivity).dismissDialog()
                AppLog.printLog("ResponseApi", Gson().toJson(it))
                // Only a successful response gets here, on the main thread, so it can set the
                // LiveData value directly.
                data.value = it
            } catch (ex: Exception) {
                println(ex.printStackTrace())
            }
        }, {
            // Errors are passed on by doOnError and end here, where they are only logged and the
            // LiveData stays empty.
            AppLog.printLog("ThrowableError", it.toString())
        })
        return data
    }
}
