/*
 * Checks a mobile number with the server and hands the reply back through LiveData.
 * getLoginWithMobile builds the request map, shows the activity's progress dialog, and runs the
 * Retrofit call on an IO thread with results on the main thread. Success fills the LiveData, while
 * failures dismiss the dialog and show a toast or retry dialog instead.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import android.view.View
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

class LoginRepository {

    //Cached LoginRepository instance
    private var mRepository: LoginRepository? = null

    //Service holding the Api declarations
    private var apiInterface: ApiInterface? = ApiClient.createService(ApiInterface::class.java)

    //Returns the cached repository instance, creating it if needed
    fun getInstance(): LoginRepository {
        // Created lazily on the first call, and later calls on the same object return it.
        if (mRepository == null) {
            mRepository = LoginRepository()
        }
        return mRepository!!
    }

    //Api call for Checking Mobile Number
    fun getLoginWithMobile(
        context: Context,
        countryCode: String,
        mobile: String
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        // The context must be a BaseActivity, because it is cast to one for the dialog and toast
        // calls, and any other Context throws ClassCastException.
        val mMobileNumberLiveData = MutableLiveData<ApiResponseModels.CommonResponseModel>()

        val requestObject = HashMap<String, String>()
        requestObject["baseTokenKey"] = "YOUR_BASE_TOKEN_KEY"
        requestObject["countryCode"] = countryCode
        requestObject["mobile"] = mobile

        // Map minus returns a copy without that key, so the token is left out of the log.
        AppLog.printLog("RequestMap", Gson().toJson(requestObject - "baseTokenKey"))
        (context as BaseActivity).showDialog()

        // The network call runs on an IO thread, and results arrive on the main thread, which
        // dismissDialog and setting LiveData.value need.
        val observable =
            apiInterface!!.checkMobileNumber(ApiUrls.getJSONRequestBody(requestObject))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // The error consumer passed to subscribe only logs, so all user-facing error handling
        // happens here.
        observable.doOnError { throwable ->
            AppLog.printLog("ResponseError", throwable.message.toString())
            context.dismissDialog()
            if (throwable is HttpException) {
                AppLog.printLog("ResponseOfError", throwable.code())
                // A 503 opens a retry dialog whose button just closes it, and any other HTTP
                // status shows a generic toast.
                if (throwable.code() != 503) {
                    context.showToast(context.getString(R.string.something_went_wrong))
                } else {
                    val retryDialog = RetryDialog(context, 2)
                    retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            retryDialog.dismiss()
                        }
                    })
                    retryDialog.show()
                }
            } else if (throwable is SocketTimeoutException || throwable is IOException) {
                // SocketTimeoutException is an IOException, so any I/O failure ends up here, while
                // other error types are only logged.
                context.showToast(context.getString(R.string.internet_is_slow))
            }
        }.subscribe({ mCommonResponseModel: ApiResponseModels.CommonResponseModel ->
            try {
                context.dismissDialog()
                AppLog.printLog("ResponseApi", Gson().toJson(mCommonResponseModel))
                mMobileNumberLiveData.value = mCommonResponseModel
            } catch (ex: Exception) {
                println(ex.printStackTrace())
            }
        }, { throwable: Throwable -> AppLog.printLog("ThrowableError", throwable.toString()) })

        // Returned before the call finishes, so callers must observe it, and it gets no value on
        // error.
        return mMobileNumberLiveData
    }
}
