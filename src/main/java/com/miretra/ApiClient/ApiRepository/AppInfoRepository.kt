/*
 * Builds request maps for app info, coupon claims, points history and ledger balance, logs each
 * map, and passes the Retrofit call to deliver, which every repository in this package shares.
 * deliver runs the call on an IO thread and puts the reply into a fresh MutableLiveData on the
 * main thread. It turns failures into a toast or a retry dialog. Callers observe the returned
 * LiveData, which receives at most one value, and none when the call fails.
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Sends the request and returns a LiveData that gets the reply once, on the main thread; on an
 * error it stays empty and the user is told as the other repositories do. context must be a
 * BaseActivity.
 */
internal fun <T> deliver(context: Context, request: Observable<T>, showDialog: Boolean): MutableLiveData<T> {
    val data = MutableLiveData<T>()
    if (showDialog)
        (context as BaseActivity).showDialog()
    // subscribeOn puts the network call on the IO pool wherever it appears in the chain. Placing
    // observeOn first makes doOnError and both subscribe callbacks run on the main thread, which
    // the toasts, the dialogs and data.value all need.
    request.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnError {
            AppLog.printLog("ResponseError", it.message.toString())
            (context as BaseActivity).dismissDialog()
            if (it is HttpException) {
                AppLog.printLog("ResponseOfError", it.code())
                // Any HTTP status except 503 ends in a generic toast. A 503 instead shows a
                // RetryDialog whose button only closes it.
                if (it.code() != 503) {
                    context.showToast(context.getString(R.string.something_went_wrong))
                } else {
                    val dialog = RetryDialog(context, 2)
                    dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                    dialog.show()
                }
            } else if (it is SocketTimeoutException || it is IOException) {
                context.showToast(context.getString(R.string.internet_is_slow))
            }
        }
        .subscribe({
            try {
                (context as BaseActivity).dismissDialog()
                AppLog.printLog("ResponseApi", Gson().toJson(it))
                // This is set only on success, so an observer sees nothing at all when the call
                // fails.
                data.value = it
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, {
            AppLog.printLog("ThrowableError", it.toString())
        })
    return data
}

class AppInfoRepository {
    private var mRepository: AppInfoRepository? = null
    private val apiInterface = ApiClient.createService(ApiInterface::class.java)

    fun getInstance(): AppInfoRepository {
        if (mRepository == null) {
            mRepository = AppInfoRepository()
        }
        return mRepository as AppInfoRepository
    }

    fun getAppInfo(context: Context, authToken: String, loginKey: String, lstUpDate: String, cBy: String,
                   parentIDprm: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.AppInfoResponse> {
        val map = HashMap<String, String>()
        map["loginKey"] = loginKey
        map["lstUpDate"] = lstUpDate
        map["cBy"] = cBy
        map["parentIDprm"] = parentIDprm
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getAppInfo(authToken, ApiUrls.getJSONRequestBody(map)), showDialog)
    }

    fun getClaimCoupon(context: Context, authToken: String, couponCode: String,
                       showDialog: Boolean): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val map = HashMap<String, String>()
        map["couponCode"] = couponCode
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getClaimCoupon(authToken, ApiUrls.getJSONRequestBody(map)), showDialog)
    }

    fun getPointsHistory(context: Context, authToken: String, userID: String, fDt: String, tDt: String, pgSize: String,
                         index: String, partyAcTBSr: String, billType: String,
                         showDialog: Boolean): MutableLiveData<ApiResponseModels.PointsHistoryResponse> {
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["fDt"] = fDt
        map["tDt"] = tDt
        map["pgSize"] = pgSize
        map["index"] = index
        map["partyAcTBSr"] = partyAcTBSr
        map["billType"] = billType
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getPointsHistory(authToken, ApiUrls.getJSONRequestBody(map)), showDialog)
    }

    fun getAccountLedgerBalanceDetail(context: Context, showLoader: Boolean, authToken: String, userID: String,
                                      partyAcTBSr: String): MutableLiveData<ApiResponseModels.AccountLedgerBalanceResponse> {
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["partyAcTBSr"] = partyAcTBSr
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.geAccountLedgerBalanceDetail(authToken, ApiUrls.getJSONRequestBody(map)), showLoader)
    }
}
