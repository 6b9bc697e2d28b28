/*
 * Sends an OTP verification request to the backend and hands the parsed reply to the caller
 * through a LiveData. Each of the two public methods builds a flat string map of the phone, email,
 * OTP, country and device details, posts it as a JSON body through the Retrofit service, and
 * returns at once with an empty LiveData. The Rx chain does the network work on the IO scheduler
 * and delivers results on the main thread. On that thread the loading dialog opened before the
 * call is dismissed, errors become toasts or a retry dialog, and a successful reply is stored in
 * the LiveData.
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
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

class VerifyOtpRepository {

    /**
     * Cached instance for getInstance. It lives on each object, so each VerifyOtpRepository holds
     * its own cache.
     */
    private var mRepository:VerifyOtpRepository? = null
    /**
     * Retrofit service shared by both request methods of this object.
     */
    private val apiInterface = ApiClient.createService(ApiInterface::class.java)

    /**
     * Creates the cached instance on the first call on this object and returns that same one on
     * later calls.
     */
    fun getInstance():VerifyOtpRepository {
        if(mRepository == null){
            mRepository=VerifyOtpRepository()
        }
        return mRepository!!
    }

    /**
     * The caller must pass an Activity that extends BaseActivity, since the cast to it throws
     * otherwise. The returned LiveData gets a value only on success; on any failure it never
     * changes.
     */
    fun verifyOtp(context: Context, mobile: String,otp:String,countryName:String,
                        countryCode:String,Email:String): MutableLiveData<ApiResponseModels.VerfyOtpResponse> {

        val data = MutableLiveData<ApiResponseModels.VerfyOtpResponse>()
        // The server reads these keys by name, so their spelling and case must stay as they are; a
        // HashMap keeps one value per key.
        var requestMap = java.util.HashMap<String, String>()
        requestMap.put("baseTokenKey","YOUR_BASE_TOKEN_KEY")
        requestMap.put("mobile",mobile)
        requestMap.put("countryCode",countryCode)
        requestMap.put("mobile",mobile)
        requestMap.put("EmailID",Email)
        requestMap.put("otp",otp)
        requestMap.put("countryName",countryName)
        requestMap.put("deviceID",Utils.getDeviceId(context))
        requestMap.put("imeiNumber","not found")
        requestMap.put("deviceName",Utils.getDeviceName())
        requestMap.put("deviceOS",Utils.getAndroidVersion())
        requestMap.put("appVersion",Utils.getAppVersion(context))
        requestMap.put("appVersionName",Utils.getAppVersionName(context))
        requestMap.put("deviceCountry",countryName)
        // The minus operator makes a new map without the token and the OTP, so the log leaves
        // those out while requestMap still carries them in the request.
        val json = Gson().toJson(requestMap - listOf("baseTokenKey", "otp"))
        AppLog.printLog("RequestMap", json.toString())
        (context as BaseActivity?)!!.showDialog()
        // observeOn puts every callback below on the main thread, which the dialog, toast and
        // LiveData calls need. subscribeOn runs the HTTP call on the IO pool.
        apiInterface!!.verifyOTP(ApiUrls.getJSONRequestBody(requestMap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError{
                // doOnError runs first for any failure, and then the error consumer passed to
                // subscribe runs too.
                AppLog.printLog("ResponseError", it.message.toString())
                (context as BaseActivity?)!!.dismissDialog()
                if (it is HttpException){
                    AppLog.printLog("ResponseOfError", it.code())
                    // A 503 response opens a RetryDialog whose button only closes it and does not
                    // resend the request. Any other HTTP code shows the generic error toast.
                    if(it.code()==503){
                        val retryDialog = RetryDialog(context, 2)
                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()

                    }else {
                        (context as BaseActivity?)!!.showToast(
                            context.getString(
                                R.string.something_went_wrong
                            )
                        )
                    }
                }else if (it is SocketTimeoutException || it is IOException){
                    (context as BaseActivity?)!!.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe(
                {
                        // Runs on the main thread once the response body has been parsed into the
                        // response model.
                        result ->
                    run {
                        try {
                            (context as BaseActivity?)!!.dismissDialog()
                            val json = Gson().toJson(result)
                            AppLog.printLog("ResponseApi", json.toString())
                            // Setting the value here, after the dialog is dismissed, tells
                            // observers that verification finished.
                            data.value = result

                        } catch (e: Exception) {
                            println(e.printStackTrace())

                        }
                    }
                },
                {
                    // The user has already been notified by doOnError, so this only logs. Errors
                    // that are neither HTTP nor I/O are only logged and show no message.
                    error ->
                    run {
                        AppLog.printLog("ThrowableError", error.toString())

                    }
                }
            )
        // Returned before the request completes, so callers must observe it rather than read its
        // value.
        return data;
    }

    /**
     * Uses the same request map, logging, dialog and error handling as verifyOtp. It calls the
     * registration endpoint and delivers VerfyOtpResponseForRegistration.
     */
    fun verifyOtpForRegistration(context: Context, mobile: String,otp:String,countryName:String,
                        countryCode:String,Email:String): MutableLiveData<ApiResponseModels.VerfyOtpResponseForRegistration> {

        val data = MutableLiveData<ApiResponseModels.VerfyOtpResponseForRegistration>()
        var requestMap = java.util.HashMap<String, String>()
        requestMap.put("baseTokenKey","YOUR_BASE_TOKEN_KEY")
        requestMap.put("mobile",mobile)
        requestMap.put("countryCode",countryCode)
        requestMap.put("mobile",mobile)
        requestMap.put("EmailID",Email)
        requestMap.put("otp",otp)
        requestMap.put("countryName",countryName)
        requestMap.put("deviceID",Utils.getDeviceId(context))
        requestMap.put("imeiNumber","not found")
        requestMap.put("deviceName",Utils.getDeviceName())
        requestMap.put("deviceOS",Utils.getAndroidVersion())
        requestMap.put("appVersion",Utils.getAppVersion(context))
        requestMap.put("appVersionName",Utils.getAppVersionName(context))
        requestMap.put("deviceCountry",countryName)
        // As in verifyOtp, the logged copy leaves out the token and the OTP, which are still sent.
        val json = Gson().toJson(requestMap - listOf("baseTokenKey", "otp"))
        AppLog.printLog("RequestMap", json.toString())
        (context as BaseActivity?)!!.showDialog()
        apiInterface!!.verifyOTPForRegistration(ApiUrls.getJSONRequestBody(requestMap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError{
                AppLog.printLog("ResponseError", it.message.toString())
                (context as BaseActivity?)!!.dismissDialog()
                if (it is HttpException){
                    AppLog.printLog("ResponseOfError", it.code())
                    // A 503 again shows the retry dialog, which only dismisses itself.
                    if(it.code()==503){
                        val retryDialog = RetryDialog(context, 2)
                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()

                    }else {
                        (context as BaseActivity?)!!.showToast(
                            context.getString(
                                R.string.something_went_wrong
                            )
                        )
                    }
                }else if (it is SocketTimeoutException || it is IOException){
                    (context as BaseActivity?)!!.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe(
                {
                        result ->
                    run {
                        try {
                            (context as BaseActivity?)!!.dismissDialog()
                            val json = Gson().toJson(result)
                            AppLog.printLog("ResponseApi", json.toString())
                            // Observers of the returned LiveData get the registration response
                            // only here, on success.
                            data.value = result

                        } catch (e: Exception) {
                            println(e.printStackTrace())

                        }
                    }
                },
                {
                    error ->
                    run {
                        AppLog.printLog("ThrowableError", error.toString())

                    }
                }
            )
        // The LiveData stays empty if the call fails.
        return data;
    }
}
