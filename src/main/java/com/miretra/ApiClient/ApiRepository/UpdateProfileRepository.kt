/*
 * Sends a profile update (name, gender, email, dob, doa and a fixed token key) as a JSON body,
 * authorised by authToken, and hands the reply back through LiveData. The caller's context must be
 * a BaseActivity: its progress dialog is shown before the request and dismissed on either outcome.
 * The network call runs on the IO scheduler and results arrive on the main thread. On success the
 * returned LiveData receives the response. On failure it is never set, and the user sees a retry
 * dialog, a toast or nothing, depending on the error type.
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

class UpdateProfileRepository {
    private val apiInterface: ApiInterface = ApiClient.createService(ApiInterface::class.java)
    private var mRepository: UpdateProfileRepository? = null
    /**
     * Lazily creates one UpdateProfileRepository, cached in this object's own mRepository, and
     * returns that same object on later reads through this instance.
     */
    val instance: UpdateProfileRepository
        get() {
            if (mRepository == null) {
                mRepository =
                    UpdateProfileRepository()
            }
            return mRepository as UpdateProfileRepository
        }

    fun getUpdateProfile(
        context: Context,
        authToken: String,
        name: String,
        gender: String,
        email: String,
        dob: String,
        doa: String
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        // Returned to the caller still empty, and filled only later by the success callback, so
        // callers must observe it rather than read its value right away.
        val userDetailResponseLi: MutableLiveData<ApiResponseModels.CommonResponseModel> =
            MutableLiveData()
        val hashMap: HashMap<String, String> = HashMap()
        // This entry is sent with the request but removed from the copy that is logged below.
        hashMap.put("baseTokenKey", "BASE_TOKEN_KEY_PLACEHOLDER")
        hashMap.put("name", name)
        hashMap.put("gender", gender)
        hashMap.put("email", email)
        hashMap.put("dob", dob)
        hashMap.put("doa", doa)

        // the token key is left out of the logged request
        AppLog.printLog("RequestMap", Gson().toJson(hashMap - "baseTokenKey"))

        (context as BaseActivity).showDialog()
        // subscribeOn(io) moves the request off the main thread, while observeOn(mainThread)
        // delivers both callbacks on the UI thread, which dismissDialog, showToast and
        // LiveData.setValue need.
        apiInterface.getUpdateProfile(authToken, ApiUrls.getJSONRequestBody(hashMap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable: Throwable ->
                AppLog.printLog(
                    "ResponseError",
                    throwable.message.toString()
                )
                // Dismissed before branching, so the progress dialog closes for every error type,
                // including ones that get no message.
                context.dismissDialog()
                if (throwable is HttpException) {
                    AppLog.printLog(
                        "ResponseOfError",
                        throwable.code()
                    )
                    when (throwable.code()) {
                        503 -> {
                            // On a 503, the retry button only closes the dialog and does not
                            // resend the request.
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    dialog.dismiss()
                                }

                            })
                            dialog.show()
                        }
                        else -> {
                            context.run { context.showToast(
                                context.getString(
                                    R.string.something_went_wrong
                                )
                            ) }
                        }
                    }
                } else if (throwable is SocketTimeoutException || throwable is IOException) {
                    // SocketTimeoutException is a subclass of IOException, so this branch catches
                    // any I/O failure; any other non-HTTP error is only logged.
                    context.run { context.showToast(
                        context.getString(
                            R.string.internet_is_slow
                        )
                    ) }
                }
            }
            .subscribe(
                { searchResponse: ApiResponseModels.CommonResponseModel? ->
                    try {
                        context.dismissDialog()

                        AppLog.printLog("ResponseApi", Gson().toJson(searchResponse))
                        // A null body would be delivered to observers as null. Any exception
                        // thrown here or by the logging is caught and printed, so the subscription
                        // is not terminated.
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
        return userDetailResponseLi
    }
}
