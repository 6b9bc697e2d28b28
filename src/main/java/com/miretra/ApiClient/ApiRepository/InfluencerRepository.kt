/*
 * Sends three influencer and entrant requests through the Retrofit ApiInterface and hands each
 * reply back in a MutableLiveData. Each method builds a map of string fields and logs it as JSON.
 * It optionally shows the BaseActivity progress dialog, then subscribes to the RxJava call with
 * the request on the io scheduler and the callbacks on the main thread. On success the dialog is
 * dismissed and the response is set on the returned LiveData. On failure doOnError dismisses the
 * dialog and shows a toast or a RetryDialog, depending on the error type.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels.InfluencerRegisterStatusResponse
import com.miretra.ApiClient.ApiResponseModels.InfluencerStatusResponse
import com.miretra.ApiClient.ApiUrls.getJSONRequestBody
import com.miretra.R
import com.miretra.Utils.AppLog.printLog
import com.miretra.Utils.RetryDialog
import com.miretra.Views.Base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException

class InfluencerRepository {
    /**
     * Each InfluencerRepository object builds its own service from ApiClient when it is
     * constructed.
     */
    private var apiInterface: ApiInterface? =
        ApiClient.createService(ApiInterface::class.java)

    /**
     * This is an instance field, not a companion one, so the cached object belongs to whichever
     * instance getInstance is called on.
     */
    private var mRepository: InfluencerRepository? = null

    // creating the instance on first use
    fun getInstance(): InfluencerRepository {
        if (mRepository == null)
            mRepository = InfluencerRepository()
        return mRepository!!
    }

    //region InfluncerStatus
    fun getInfluncerStatus(
        context: Context,
        authToken: String,
        userID: String,
        Mobile: String,
        parentid: String,
        showDialog: Boolean
    ): MutableLiveData<InfluencerStatusResponse> {

        // A fresh LiveData is made per call, so observers must watch the returned object; it stays
        // empty if the request fails.
        var influencerStatusResponse = MutableLiveData<InfluencerStatusResponse>()
        val map = HashMap<String, String>()
        map["userid"] = userID
        // The email field is always sent empty by all three methods.
        map["toemailid"] = ""
        map["InfluencerMobile"] = Mobile
        map["parentid"] = parentid

        // This JSON string is used only for the log; the request body is built from map by
        // getJSONRequestBody.
        val jsonMap = Gson().toJson(map)
        printLog("RequestMap", jsonMap)

        // With showDialog false no dialog is shown, but both callbacks still call dismissDialog.
        if (showDialog)
            (context as BaseActivity).showDialog()

        // subscribeOn moves the request to io wherever it sits in the chain, while observeOn puts
        // doOnError and the subscribe callbacks on the main thread, which the toasts, dialogs and
        // LiveData writes need.
        apiInterface!!.getInfluncerStatus(authToken, getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { e ->
                printLog("ResponseError", e.message.toString())
                (context as BaseActivity).dismissDialog()
                if (e is HttpException) {
                    printLog("ResponseOfError", e.code())
                    // A 404 or 500, for example, gives the generic toast; only 503 opens the retry
                    // dialog.
                    if (e.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        // The retry button only closes the dialog; the request is not sent again
                        // from here.
                        dialog.setOnRetryButtonClickListener(View.OnClickListener { v -> dialog.dismiss() })
                        dialog.show()
                    }
                } else if (e is SocketTimeoutException || e is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe({ response ->
                try {
                    (context as BaseActivity).dismissDialog()
                    // The response is serialized again only for logging.
                    val jsonResponse = Gson().toJson(response)
                    printLog("ResponseApi", jsonResponse)
                    // Setting value directly is allowed because observeOn keeps this callback on
                    // the main thread.
                    influencerStatusResponse.value = response
                } catch (e: Exception) {
                    // Anything thrown in this handler, such as a failed cast of context, is caught
                    // and printed, and the LiveData is then left unset.
                    println(e.printStackTrace())
                }
            }, { t ->
                printLog("ThrowableError", t.toString())
            })

        // The LiveData is returned before the response arrives; its value is filled in later by
        // the subscribe callback.
        return influencerStatusResponse;
    }
    //endregion 

    //region InfluncerRegister
    fun getInfluncerRegister(
        context: Context,
        authToken: String,
        userID: String,
        Mobile: String,
        parentid: String,
        ReferralCouponNo: String,
        showDialog: Boolean
    ): MutableLiveData<InfluencerRegisterStatusResponse> {

        var influencerRegisterStatusResponse =
            MutableLiveData<InfluencerRegisterStatusResponse>()
        val map = HashMap<String, String>()
        map["userid"] = userID
        map["toemailid"] = ""
        map["InfluencerMobile"] = Mobile
        map["parentid"] = parentid
        map["ReferralCouponNo"] = ReferralCouponNo
        // PointsEarned is sent as the fixed string "100", whatever the arguments are.
        map["PointsEarned"] = "100"

        val jsonMap = Gson().toJson(map)
        printLog("RequestMap", jsonMap)

        if (showDialog)
            (context as BaseActivity).showDialog()

        // Uses the same scheduling, dialog and error handling as getInfluncerStatus, against the
        // influncerRegister endpoint.
        apiInterface!!.influncerRegister(authToken, getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { e ->
                printLog("ResponseError", e.message.toString())
                (context as BaseActivity).dismissDialog()
                if (e is HttpException) {
                    printLog("ResponseOfError", e.code())
                    if (e.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener(View.OnClickListener { v -> dialog.dismiss() })
                        dialog.show()
                    }
                } else if (e is SocketTimeoutException || e is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe({ response ->
                try {
                    (context as BaseActivity).dismissDialog()
                    val jsonResponse = Gson().toJson(response)
                    printLog("ResponseApi", jsonResponse)
                    influencerRegisterStatusResponse.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { t ->
                printLog("ThrowableError", t.toString())
            })

        return influencerRegisterStatusResponse;
    }
    //endregion

    //region EntrantClaimCoupon
    fun entrantClaim(
        context: Context,
        authToken: String,
        userID: String,
        Mobile: String,
        parentid: String,
        ReferralCouponNo: String,
        showDialog: Boolean
    ): MutableLiveData<InfluencerRegisterStatusResponse> {

        var influencerRegisterStatusResponse =
            MutableLiveData<InfluencerRegisterStatusResponse>()
        val map = HashMap<String, String>()
        map["userid"] = userID
        map["toemailid"] = ""
        // Here the mobile number goes under EntrantMobile, unlike the influencer key used by the
        // other two methods.
        map["EntrantMobile"] = Mobile
        map["parentid"] = parentid
        // The ReferralCouponNo argument is sent under the key InfluencerCouponNo.
        map["InfluencerCouponNo"] = ReferralCouponNo

        val jsonMap = Gson().toJson(map)
        printLog("RequestMap", jsonMap)

        if (showDialog)
            (context as BaseActivity).showDialog()

        apiInterface!!.entrantClaim(authToken, getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { e ->
                printLog("ResponseError", e.message.toString())
                (context as BaseActivity).dismissDialog()
                if (e is HttpException) {
                    printLog("ResponseOfError", e.code())
                    if (e.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener(View.OnClickListener { v -> dialog.dismiss() })
                        dialog.show()
                    }
                } else if (e is SocketTimeoutException || e is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe({ response ->
                try {
                    (context as BaseActivity).dismissDialog()
                    val jsonResponse = Gson().toJson(response)
                    printLog("ResponseApi", jsonResponse)
                    // The claim reply is parsed into the same InfluencerRegisterStatusResponse
                    // type that registration uses.
                    influencerRegisterStatusResponse.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { t ->
                printLog("ThrowableError", t.toString())
            })

        return influencerRegisterStatusResponse;
    }
    //endregion
}
