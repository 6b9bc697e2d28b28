/*
 * Fetches the current user's details with the auth token and publishes the reply through LiveData.
 * It follows the same flow as the profile update request: the BaseActivity progress dialog is
 * shown, the call runs on the IO scheduler, and results come back on the main thread. A 503
 * response gets a retry dialog, other HTTP errors or I/O failures get toasts, and the LiveData is
 * set only on success.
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

class UserDetailRepository {
    private val apiInterface: ApiInterface = ApiClient.createService(ApiInterface::class.java)
    private var mRepository: UserDetailRepository? = null
    /**
     * Each UserDetailRepository object caches its own lazily created instance here, so repeated
     * reads through one object return the same repository.
     */
    val instance: UserDetailRepository
        get() {
            if (mRepository == null) {
                mRepository =
                    UserDetailRepository()
            }
            return mRepository as UserDetailRepository
        }

    fun getUserDetail(
        context: Context,
        authToken: String
    ): MutableLiveData<ApiResponseModels.VerfyOtpResponse> {
        // Starts empty and receives a value only when the request succeeds, so an error leaves
        // observers without any emission.
        val userDetailResponseLi: MutableLiveData<ApiResponseModels.VerfyOtpResponse> =
            MutableLiveData<ApiResponseModels.VerfyOtpResponse>()
        (context as BaseActivity).showDialog()
        val hashMap: HashMap<String, String> = HashMap()
        // The body always carries index "0". No caller input changes it, and the whole map is
        // logged, since it holds nothing hidden.
        hashMap.put("index", "0")
        AppLog.printLog("RequestMap", Gson().toJson(hashMap))
        // Thread switching is the same as in the update call: the request runs on IO and callbacks
        // run on the main thread, where setValue is allowed.
        apiInterface.getUserDetail(authToken, ApiUrls.getJSONRequestBody(hashMap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable: Throwable ->
                AppLog.printLog(
                    "ResponseError",
                    throwable.message.toString()
                )
                // The context was smart-cast to BaseActivity by the earlier cast, so the dialog
                // can be dismissed here without another cast.
                context.dismissDialog()
                if (throwable is HttpException) {
                    AppLog.printLog(
                        "ResponseOfError",
                        throwable.code()
                    )
                    when (throwable.code()) {
                        503 -> {
                            // A 503 shows a retry dialog whose button only dismisses it. Any other
                            // HTTP code falls to the generic toast.
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    dialog.dismiss()
                                }

                            })
                            dialog.show()
                        }
                        else -> {
                            context.run { context.showToast(context.getString(R.string.something_went_wrong)) }
                        }
                    }
                } else if (throwable is SocketTimeoutException || throwable is IOException) {

                    // This covers timeouts and every other IOException. Any remaining error type
                    // only closes the dialog and is logged.
                    context.run { context.showToast(context.getString(R.string.internet_is_slow)) }
                }
            }
            .subscribe(
                { searchResponse: ApiResponseModels.VerfyOtpResponse? ->
                    try {
                        context.dismissDialog()

                        AppLog.printLog("ResponseApi", Gson().toJson(searchResponse))
                        // Runs on the main thread because of observeOn. A failure during logging
                        // or dispatch is caught and printed.
                        userDetailResponseLi.setValue(searchResponse)
                    } catch (e: Exception) {
                        e.printStackTrace();
                        println(Unit)
                    }
                }
            ) { throwable: Throwable ->
                AppLog.printLog(
                    "ThrowableError",
                    throwable.toString()
                )
            }
        // The caller gets the LiveData at once, before the network call completes.
        return userDetailResponseLi
    }
}
