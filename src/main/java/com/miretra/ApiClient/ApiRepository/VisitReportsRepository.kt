/*
 * Sends a lead-details request and delivers the response to the caller through LiveData.
 * getLeadDetailsWithContact builds a three-entry string map and posts it with the auth token
 * through the Retrofit interface held in apiInterface. It returns a MutableLiveData at once and
 * fills it later on the main thread. The Context is cast to BaseActivity for the progress dialog,
 * the toasts and the retry dialog, so callers must pass a BaseActivity.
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
import java.util.HashMap

class VisitReportsRepository {
    private var mRepository: VisitReportsRepository? = null
    private val apiInterface:ApiInterface = ApiClient.createService(ApiInterface::class.java)

    /**
     * Caches the object in the mRepository field of the instance it is called on and returns that
     * object on later calls to the same instance.
     */
    fun getInstance(): VisitReportsRepository {
        if (mRepository == null) {
            mRepository = VisitReportsRepository()
        }
        return mRepository as VisitReportsRepository
    }

    fun getLeadDetailsWithContact(
        context: Context,
        authToken: String, PartyACSr: String,
        userID: String, Type: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.LeadDetailsContactResponse> {
        val dataObservable = MutableLiveData<ApiResponseModels.LeadDetailsContactResponse>()
        val request = HashMap<String, String>()
        request["PartyACSr"] = PartyACSr
        request["userID"] = userID
        request["Type"] = Type
        AppLog.printLog("RequestMap", Gson().toJson(request))
        if (showDialog) {
            (context as BaseActivity?)!!.showDialog()
        }
        // subscribeOn runs the network call on the io scheduler wherever it sits in the chain.
        // observeOn moves doOnError and both subscribe callbacks to the main thread, which the
        // dialogs, toasts and LiveData.setValue need.
        apiInterface.getLeadDetailsWithContact(authToken, ApiUrls.getJSONRequestBody(request))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity?)!!.dismissDialog()
                // The progress dialog is dismissed above for every error, even when showDialog was
                // false. An HTTP 503 opens a RetryDialog, and any other HTTP code shows a generic
                // toast.
                if (throwable is HttpException) {
                    AppLog.printLog("ResponseOfError", throwable.code())
                    if (throwable.code() != 503) {
                        (context as BaseActivity?)!!.showToast(context.getString(R.string.something_went_wrong))
                    } else {
                        val retryDialog = RetryDialog(context, 2)
                        // The listener's only action is to close the dialog.
                        retryDialog.setOnRetryButtonClickListener(View.OnClickListener {
                            retryDialog.dismiss()
                        })
                        retryDialog.show()
                    }
                } else if (throwable is SocketTimeoutException || throwable is IOException) {
                    (context as BaseActivity?)!!.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            .subscribe(
                {
                    // A null context or a non-BaseActivity context makes the cast throw here; the
                    // catch prints it and the LiveData gets no value.
                    try {
                        (context as BaseActivity?)!!.dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(it))
                        dataObservable.value = it
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(Unit)
                    }
                }, {
                    AppLog.printLog("ThrowableError", it.toString())
                }
            )
        // Empty when returned; it gets a value once on success and stays empty on any error.
        return dataObservable
    }



}
