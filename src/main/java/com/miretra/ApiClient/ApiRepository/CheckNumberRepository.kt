/*
 * Sends three phone-number registration requests to the server and hands each result back through
 * a LiveData. Each method collects its arguments and some device details into a string map, logs
 * it, shows the activity's progress dialog, and posts the map as a JSON body through the Retrofit
 * service this instance creates. The network call runs on an IO thread and its result comes back
 * on the main thread, where the dialog is dismissed and either the LiveData is filled or a toast
 * or retry dialog is shown. Callers must pass a BaseActivity as the context and observe the
 * returned LiveData, since it is still empty when returned.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels.VerfyOtpResponse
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

class CheckNumberRepository {
    /**
     * Each CheckNumberRepository object keeps its own cached instance here for getInstance.
     */
    private var mRepository: CheckNumberRepository? = null
    /**
     * Created when the repository is constructed, and used by all three request methods below.
     */
    private val apiInterface = ApiClient.createService(
        ApiInterface::class.java
    )

    /**
     * Creates the cached instance on the first call and returns that same one on later calls made
     * on this object.
     */
    fun getInstance(): CheckNumberRepository {
        if (mRepository == null) {
            mRepository =
                CheckNumberRepository()
        }
        return mRepository as CheckNumberRepository
    }

    /**
     * The returned LiveData stays empty until the server answers, and a failure never sets it, so
     * observers only ever receive a successful response.
     */
    fun getCheckMobile(
        context: Context,
        countryCode: String,
        mobile: String,
        countryName: String,
        EmailID: String
    ): MutableLiveData<VerfyOtpResponse> {
        val data = MutableLiveData<VerfyOtpResponse>()
        val map = HashMap<String, String>()

        map["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        map["countryCode"] = countryCode
        map["mobile"] = mobile
        map["EmailID"] = EmailID
        map["countryName"] = countryName
        // Device fields are read through Utils on each call, so they reflect the current device
        // and installed build.
        map["deviceID"] = Utils.getDeviceId(context)
        map["imeiNumber"] = "not found"
        map["deviceName"] = Utils.getDeviceName()
        map["deviceOS"] = Utils.getAndroidVersion()
        map["appVersion"] = Utils.getAppVersion(context)
        // appVersion and appVersionName carry the same value, both taken from
        // Utils.getAppVersion(context).
        map["appVersionName"] = Utils.getAppVersion(context)
        // deviceCountry repeats the caller's countryName rather than reading anything from the
        // device.
        map["deviceCountry"] = countryName
        // The full request map, including the token field, is written to AppLog before sending,
        // and the cast that follows throws ClassCastException if context is not a BaseActivity,
        // before any dialog or request.
        AppLog.printLog("RequestMap", Gson().toJson(map))
        (context as BaseActivity).showDialog()
        // subscribeOn puts the request on the IO scheduler wherever it sits in the chain.
        // observeOn moves doOnError and both subscribe callbacks to the main thread, where
        // dialogs, toasts and LiveData.setValue must run.
        apiInterface!!.checkMobileNumberStep2(ApiUrls.getJSONRequestBody(map))
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError {
                // doOnError runs before the error consumer passed to subscribe, so a failure
                // triggers both this block and the ThrowableError log.
                AppLog.printLog("ResponseError", it.message.toString())
                context.dismissDialog()

                // Only HTTP status 503 opens the retry dialog. Any other status, for example 404
                // or 500, gets the generic toast.
                if (it is HttpException) {
                    AppLog.printLog("ResponseOfError", it.code())
                    if (it.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        // The retry button only closes the dialog, and the request is not sent
                        // again.
                        dialog.setOnRetryButtonClickListener {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                } else if (it is SocketTimeoutException || it is IOException) {
                    // SocketTimeoutException is a subclass of IOException, so every IO failure
                    // gets the slow-internet toast. Any other error ends with the dialog dismissed
                    // and no message.
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                {
                    try {
                        // The dialog is dismissed before logging and setting the value, so it
                        // closes even if either of those throws. The catch then only prints the
                        // exception.
                        context.dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(it))
                        data.value = it
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(Unit)
                    }
                },
                {
                    // Only logs here, because the user-facing handling already ran in doOnError.
                    AppLog.printLog("ThrowableError", it.toString())
                }
            )
        // Returned at once, before the request completes.
        return data
    }

    /**
     * Follows the same flow as getCheckMobile, but the body also carries name, gender, login key,
     * referral code and veriFyOTP, and the result is delivered as a String.
     */
    fun signUpCustomer(
        context: Context,
        countryCode: String,
        mobile: String,
        countryName: String,
        EmailID: String,
        Name: String,
        gender: String,
        loginKey: String,
        veriFyOTP: String,
        referralCode: String
    ): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val map = HashMap<String, String>()

        map["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        map["countryCode"] = countryCode
        map["mobile"] = mobile
        map["Name"] = Name
        map["loginKey"] = loginKey
        map["referralCode"] = referralCode
        map["EmailID"] = EmailID
        map["gender"] = gender
        // veriFyOTP is passed through unchanged, and this is the only method here that sends it.
        map["veriFyOTP"] = veriFyOTP
        map["countryName"] = countryName
        map["deviceID"] = Utils.getDeviceId(context)
        map["imeiNumber"] = "not found"
        map["deviceName"] = Utils.getDeviceName()
        map["deviceOS"] = Utils.getAndroidVersion()
        map["appVersion"] = Utils.getAppVersion(context)
        map["appVersionName"] = Utils.getAppVersion(context)
        map["deviceCountry"] = countryName
        AppLog.printLog("RequestMap", Gson().toJson(map))
        (context as BaseActivity).showDialog()
        // Errors are handled as in getCheckMobile. A 503 opens a retry dialog that only closes,
        // while other HTTP codes and IO failures show toasts.
        apiInterface!!.signUpCustomer(ApiUrls.getJSONRequestBody(map))
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError {
                AppLog.printLog("ResponseError", it.message.toString())
                context.dismissDialog()

                if (it is HttpException) {
                    AppLog.printLog("ResponseOfError", it.code())
                    if (it.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                } else if (it is SocketTimeoutException || it is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                {
                    try {
                        context.dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(it))
                        // observeOn puts this callback on the main thread, which setValue
                        // requires.
                        data.value = it
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(Unit)
                    }
                },
                {
                    AppLog.printLog("ThrowableError", it.toString())
                }
            )
        return data
    }


    /**
     * Follows the same flow as signUpCustomer but sends no OTP, adds group and referral fields,
     * and returns a VerfyOtpResponse like getCheckMobile.
     */
    fun signUpMobileCustomer(
        context: Context,
        countryCode: String,
        mobile: String,
        countryName: String,
        EmailID: String,
        Name: String,
        gender: String,
        loginKey: String,
        referralCode: String,
        groupName: String,
        groupTBSr: String,
        refByErpID: String
    ):
            MutableLiveData<VerfyOtpResponse> {
        val data = MutableLiveData<VerfyOtpResponse>()
        val map = HashMap<String, String>()

        map["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        map["countryCode"] = countryCode
        map["mobile"] = mobile
        map["Name"] = Name
        map["loginKey"] = loginKey
        map["referralCode"] = referralCode
        map["EmailID"] = EmailID
        map["gender"] = gender
        map["countryName"] = countryName
        map["deviceID"] = Utils.getDeviceId(context)
        map["imeiNumber"] = "not found"
        // Unlike the other two methods, this body has no deviceName field.
        map["deviceOS"] = Utils.getAndroidVersion()
        map["appVersion"] = Utils.getAppVersion(context)
        map["appVersionName"] = Utils.getAppVersion(context)
        map["deviceCountry"] = countryName
        // groupName, groupTBSr and refByErpID are sent only by this method.
        map["groupName"] = groupName
        map["groupTBSr"] = groupTBSr
        map["refByErpID"] = refByErpID

        AppLog.printLog("RequestMap", Gson().toJson(map))
        (context as BaseActivity).showDialog()
        // The progress dialog is shown before sending, and both the error handler and the success
        // callback dismiss it.
        apiInterface!!.signUpMobileCustomer(ApiUrls.getJSONRequestBody(map))
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError {
                AppLog.printLog("ResponseError", it.message.toString())
                context.dismissDialog()

                if (it is HttpException) {
                    AppLog.printLog("ResponseOfError", it.code())
                    if (it.code() != 503) {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener {
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                } else if (it is SocketTimeoutException || it is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                {
                    try {
                        context.dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(it))
                        data.value = it
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(Unit)
                    }
                },
                {
                    AppLog.printLog("ThrowableError", it.toString())
                }
            )
        // Empty until the success callback sets it, and a failure leaves it unset.
        return data
    }


}
