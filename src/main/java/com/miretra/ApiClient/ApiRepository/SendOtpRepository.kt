/*
 * Sends a one-time-password request for a mobile number and hands the server's reply back through
 * LiveData. sendOtp builds a string map and posts it as a JSON body through the Retrofit interface
 * on an IO thread. It gets the result on the main thread, where it closes the loading dialog and
 * sets the LiveData value. Failures are shown to the user through the calling activity's toast or
 * retry dialog, then logged by the subscriber's error handler.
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

class SendOtpRepository {
    /**
     * sendOtp dereferences this with a non-null assertion, so a null service would throw there.
     */
    private var apiInterface: ApiInterface? = ApiClient.createService(ApiInterface::class.java)
    private var mRepository: SendOtpRepository? = null

   fun getInstance():SendOtpRepository{
       if (mRepository == null){
           mRepository = SendOtpRepository()
       }
       return mRepository as SendOtpRepository
   }
    /**
     * Returns the LiveData at once, before the request finishes; its value is set only on a
     * successful response and stays unset after any error.
     */
    fun sendOtp(context: Context, mobile: String, resend: String): MutableLiveData<ApiResponseModels.CommonResponseModel>{
        var data = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        val requestsMap: HashMap<String, String> = HashMap()
        requestsMap["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        requestsMap["mobile"] = mobile
        requestsMap["resend"] = resend
        AppLog.printLog("RequestMap", Gson().toJson(requestsMap))
        (context as BaseActivity).showDialog()
        apiInterface!!.sendOTP(ApiUrls.getJSONRequestBody(requestsMap)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnError { e ->
            AppLog.printLog("ResponseError", e.message.toString())
            context.dismissDialog()
            if (e is HttpException) {
                AppLog.printLog("ResponseOfError", e.code())
                // Any HTTP status except 503 gets a generic message; 503 opens a retry dialog
                // whose button only dismisses it, without sending the request again.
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
                context.dismissDialog()
                AppLog.printLog("ResponseApi", Gson().toJson(it))
                data.value = it
            } catch (ex: Exception) {
                println(ex.printStackTrace())
            }
        }, {
            // doOnError does not consume the error, so after the handling above the error arrives
            // here and is only logged.
            AppLog.printLog("ThrowableError", it.toString())
        })
        return data
    }
}
