/*
 * Fetches an account ledger list and single-entry ledger details from the remote API, and exposes
 * each result as LiveData. Each call builds a string map of request fields and logs it as JSON. It
 * can show the activity's progress dialog, then posts the map through ApiInterface on the IO
 * scheduler and handles the outcome on the main thread. Success dismisses the dialog and sets the
 * LiveData value, while failure dismisses it and shows a toast or a retry dialog depending on the
 * error type. Callers must pass a BaseActivity as the context and observe the returned LiveData,
 * which starts empty.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels.AccountLedgerDetailsResponse
import com.miretra.ApiClient.ApiResponseModels.AccountLedgerResponse
import com.miretra.ApiClient.ApiUrls
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.RetryDialog
import com.miretra.Views.Base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException

class AccountLedgerRepository {

    /**
     * Cached instance handed out by getInstance. Because it is a per-object field, it is only
     * reused when getInstance is called again on the same receiver.
     */
    private var mRepository: AccountLedgerRepository? = null
    private var apiInterface: ApiInterface? =
            ApiClient.createService(ApiInterface::class.java)

    /**
     * Creates the cached repository on the first call and returns that same object on later calls
     * to this receiver. It is not synchronized.
     */
    fun getInstance(): AccountLedgerRepository {
        if (mRepository == null) {
            mRepository = AccountLedgerRepository()
        }
        return mRepository as AccountLedgerRepository
    }

    /**
     * Returns the LiveData at once and fills it asynchronously. If the request fails, the LiveData
     * never receives a value, so observers get no callback at all.
     */
    fun getAccountLedgerList(context: Context, authToken: String, type: String, fromDate: String, toDate: String, index: String, pgSize: String, userID: String, partyAcTBSr: String, showDialog: Boolean): MutableLiveData<AccountLedgerResponse> {
        val accountLedgerReponse = MutableLiveData<AccountLedgerResponse>()
        val hashMap = java.util.HashMap<String, String>()

        hashMap.put("type", type)
        hashMap.put("fromDate", fromDate)
        hashMap.put("toDate", toDate)
        hashMap.put("index", index)
        hashMap.put("pgSize", pgSize)
        hashMap.put("userID", userID)
        hashMap.put("partyAcTBSr", partyAcTBSr)
        hashMap.put("searchTxt", "")

        AppLog.printLog("Request Map", Gson().toJson(hashMap))

        // The cast throws ClassCastException if context is not a BaseActivity. Both handlers below
        // cast again and dismiss the dialog even when showDialog is false.
        if (showDialog)
            (context as BaseActivity).showDialog()

        // subscribeOn moves the network call to an IO thread, and observeOn delivers results on
        // the main thread, which the dialog, the toasts and the LiveData value setter all need.
        apiInterface!!.getAccountLedger(authToken, ApiUrls.getJSONRequestBody(hashMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(object : Consumer<Throwable> {
                    // Runs before the error consumer passed to subscribe, so every failure first
                    // dismisses the dialog and updates the UI, and is then logged again there.
                    override fun accept(throwable: Throwable?) {
                        AppLog.printLog("ResponseError", "" + throwable!!.message)
                        (context as BaseActivity).dismissDialog()
                        if (throwable is HttpException) {
                            AppLog.printLog("ResponseOfError", throwable.code())
                            // For example, a 500 or a 404 shows the generic toast, while only 503
                            // opens the retry dialog. That dialog's button listener just closes
                            // it.
                            if (throwable.code() != 503)
                                context.showToast(context.getString(R.string.something_went_wrong))
                            else {
                                var retryDialog = RetryDialog(context, 2)
                                retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        retryDialog.dismiss()
                                    }

                                })
                                retryDialog.show()
                            }
                        } else if (throwable is SocketTimeoutException || throwable is IOException) {
                            // SocketTimeoutException is itself an IOException, so any I/O failure
                            // reaches this toast. Other non-HTTP errors only dismiss the dialog
                            // and are logged.
                            context.showToast(context.getString(R.string.internet_is_slow))
                        }
                    }
                }).subscribe(object : Consumer<AccountLedgerResponse> {
                    override fun accept(reponse: AccountLedgerResponse?) {
                        // If dismissDialog throws, the catch skips the assignment below and the
                        // LiveData stays empty.
                        try {
                            (context as BaseActivity).dismissDialog()
                            AppLog.printLog("ResponseApi", "" + Gson().toJson(reponse))
                            accountLedgerReponse.value = reponse
                        } catch (e: Exception) {
                            println(e.printStackTrace())
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        AppLog.printLog("ThrowableError", "" + t.toString())
                    }
                })

        return accountLedgerReponse
    }

    /**
     * Follows the same flow as getAccountLedgerList for one entry. The sr argument is sent under
     * the billSr key, and the returned LiveData likewise stays empty on failure.
     */
    fun getAccountLedgerDetails(context: Context, authToken: String, userID: String, sr: String, showDialog: Boolean): MutableLiveData<AccountLedgerDetailsResponse> {
        val accountLedgerDetailsReponse = MutableLiveData<AccountLedgerDetailsResponse>()
        val hashMap = java.util.HashMap<String, String>()
        hashMap.put("userID", userID)
        hashMap.put("billSr", sr)

        AppLog.printLog("RequestMap", Gson().toJson(hashMap))

        if (showDialog)
            (context as BaseActivity).showDialog()

        apiInterface!!.getAccountLedgerDetails(authToken, ApiUrls.getJSONRequestBody(hashMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable?) {
                        AppLog.printLog("ResponseError", "" + throwable!!.message)
                        (context as BaseActivity).dismissDialog()
                        // Mirrors the list request: HTTP 503 opens the retry dialog, other HTTP
                        // codes show the generic toast, and I/O failures show the slow-internet
                        // toast.
                        if (throwable is HttpException) {
                            AppLog.printLog("ResponseOfError", throwable.code())
                            if (throwable.code() != 503)
                                context.showToast(context.getString(R.string.something_went_wrong))
                            else {
                                var retryDialog = RetryDialog(context, 2)
                                retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        retryDialog.dismiss()
                                    }
                                })
                                retryDialog.show()
                            }
                        } else if (throwable is SocketTimeoutException || throwable is IOException) {
                            context.showToast(context.getString(R.string.internet_is_slow))
                        }
                    }
                }).subscribe(object : Consumer<AccountLedgerDetailsResponse> {
                    override fun accept(reponse: AccountLedgerDetailsResponse?) {
                        try {
                            (context as BaseActivity).dismissDialog()
                            AppLog.printLog("ResponseApi", "" + Gson().toJson(reponse))
                            // Set on the main thread because of observeOn above, so using the
                            // value setter rather than postValue is valid here.
                            accountLedgerDetailsReponse.value = reponse
                        } catch (e: Exception) {
                            println(e.printStackTrace())
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        AppLog.printLog("ThrowableError", "" + t.toString())
                    }
                })

        return accountLedgerDetailsReponse
    }
}
