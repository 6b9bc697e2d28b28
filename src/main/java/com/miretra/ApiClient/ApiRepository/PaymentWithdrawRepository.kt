/*
 * Sends withdrawal and proposed-amount requests through the shared ApiInterface service and hands
 * each result back in a new MutableLiveData that the caller observes. Every method follows one
 * path: it may show the activity's progress dialog, builds a request body and gets an Rx
 * observable. It runs that observable on the io scheduler and delivers on the main thread, and on
 * success it dismisses the dialog and sets the LiveData value once. On failure the value is never
 * set; doOnError dismisses the dialog and picks a retry dialog or a toast from the error type. The
 * passed Context must be a BaseActivity, since every method casts it to one.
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

class PaymentWithdrawRepository {

    /**
     * Held in this object's own instance field, not in a companion object, so getInstance returns
     * the same child only when it is called repeatedly on the same PaymentWithdrawRepository.
     */
    private var mRepository: PaymentWithdrawRepository? = null

    /**
     * Created once per repository object and used by all five request methods.
     */
    private var apiInterface = ApiClient.createService(ApiInterface::class.java)

    /**
     * Creates the child repository on the first call and returns that same object on later calls
     * made on this instance.
     */
    fun getInstance(): PaymentWithdrawRepository {
        if (mRepository == null) {
            mRepository = PaymentWithdrawRepository()
        }
        return mRepository as PaymentWithdrawRepository
    }

    /**
     * Posts a withdrawal built from flat string fields and returns LiveData that receives the
     * CommonResponseModel on success. When showDialog is false no dialog is shown, but the error
     * path still calls dismissDialog.
     */
    fun getPaytmWithdrawalAmountN(context: Context, authToken: String,
                                 erpID: String?, userID: String?, totalAmt: String?, accGroups: String?,
                                 remarks: String?, type: String?, showDialog: Boolean): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()

        if (showDialog)
            (context as BaseActivity).showDialog()

        val map = HashMap<String, String>()
        // The six request fields are nullable in the signature but required here: each !! throws
        // NullPointerException on a null argument before the request is built, so nothing is sent.
        // If showDialog was true, the dialog is already showing by then.
        map["erpID"] = erpID!!
        map["userID"] = userID!!
        map["totalAmt"] = totalAmt!!
        map["accGroups"] = accGroups!!
        map["remarks"] = remarks!!
        map["type"] = type!!

        //request body of observable
        val requestBody = ApiUrls.getJSONRequestBody(map)
        // Only builds the observable; nothing is sent until the subscribe call below.
        val observable = apiInterface!!.getPaytmWithdrawalAmountN(authToken, requestBody)

        // subscribeOn puts the request on the io scheduler wherever it appears in the chain.
        // observeOn makes doOnError and both subscribe callbacks run on the main thread, which
        // LiveData.setValue and the dialog and toast calls need.
        observable?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.doOnError { error ->
                    AppLog.printLog("ResponseError", error.message.toString())
                    (context as BaseActivity).dismissDialog()

                    // HTTP status errors are checked first. SocketTimeoutException is itself an
                    // IOException, so both reach the same slow-internet toast. Any other error
                    // type is only logged and the dialog dismissed.
                    if (error is HttpException) {
                        AppLog.printLog("ResponseOfError", error.code())

                        // Status 503 shows a RetryDialog whose button only closes it; the request
                        // is not sent again. Any other status, such as 500 or 401, shows the
                        // generic something-went-wrong toast.
                        if (error.code() == 503) {
                            val retryDialog =
                                RetryDialog(context, 2)

                            retryDialog.setOnRetryButtonClickListener {
                                retryDialog.dismiss()
                            }
                            retryDialog.show()

                        } else {
                            // context can be used as a BaseActivity here because the cast above
                            // smart-casts the read-only parameter.
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }

                    } else if (error is SocketTimeoutException || error is IOException) {
                        context.showToast(context.getString(R.string.internet_is_slow))
                    }
                }
                ?.subscribe(
                    { response ->
                        try {
                            (context as BaseActivity).dismissDialog()
                            AppLog.printLog("ResponseApi", Gson().toJson(response))
                            // Set only on success and at most once per call, so observers of the
                            // returned LiveData see nothing when the request fails.
                            data?.value = response
                        } catch (e: Exception) {
                            // An exception thrown while dismissing, logging or setting the value
                            // is caught here. The value may then stay unset, and the stream does
                            // not fail.
                            println(e.printStackTrace())
                        }
                    },
                    { AppLog.printLog("ThrowableError", it.toString()) })
        // Returned at once, while the request is still pending; the value arrives later on the
        // main thread. The subscribe error callback that runs after doOnError only logs, but
        // because it exists RxJava does not treat the error as unhandled.
        return data
    }

    /**
     * Posts a withdrawal that carries a list of PayTmValueModel entries plus bill and branch
     * details. Unlike the N variant it has no showDialog flag, so it always shows the dialog, and
     * all its arguments are non-null.
     */
    fun getPaytmWithdrawalAmount(context: Context, authToken: String, appID: String,
                                 billDate: String, billTo: String, billType: String,
                                 branchAddressStr: String, branchSr: String,
                                 rcpType: String, remarks: String, userID: String,
                                 mData: ArrayList<ApiResponseModels.PayTmValueModel>,
                                 ledgerBalance: String
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()

        (context as BaseActivity).showDialog()

        // The request body is built by ApiUrls.getRequestBodyWithdrawMoney before the observable
        // exists, and this happens while the dialog is already showing.
        val observable = apiInterface!!.getPaytmWithdrawalAmount(authToken,
                ApiUrls.getRequestBodyWithdrawMoney(
                    appID, billDate, billTo, billType,
                    branchAddressStr, branchSr, rcpType, remarks, userID, mData, ledgerBalance
                )
        )

        observable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError { error ->
                AppLog.printLog("ResponseError", error.message.toString())
                // No cast is needed here: the unconditional cast before showDialog smart-casts
                // context for the rest of the method, lambdas included.
                context.dismissDialog()

                if (error is HttpException) {
                    AppLog.printLog("ResponseOfError", error.code())

                    // Same 503 handling as the other methods: the retry button only closes the
                    // dialog and does not send the request again.
                    if (error.code() == 503) {
                        val retryDialog =
                            RetryDialog(context, 2)

                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()

                    } else {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    }

                } else if (error is SocketTimeoutException || error is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                { response ->
                    try {
                        context.dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(response))
                        data?.value = response
                    } catch (e: Exception) {
                        println(e.printStackTrace())
                    }
                },
                { AppLog.printLog("ThrowableError", it.toString()) })
        return data
    }

    /**
     * Fetches one proposed amount for a user and party account and returns LiveData that receives
     * a ProposedPaytmAmountResponse on success.
     */
    fun getProposedAmount(context: Context, authToken: String, userID: String,
                          partyAcTBSr: String, showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponse> {
        val data = MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponse>()

        val map = HashMap<String, String>()
        map["userID"] = userID
        // partyAcTBSr is sent under the key erpID, as in getProposedAmountListN;
        // getProposedAmountList sends it under the key partyAcTBSr instead.
        map["erpID"] = partyAcTBSr
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        //request body of observable
        val requestBody = ApiUrls.getJSONRequestBody(map)
        val observable = apiInterface!!.getProposedAmount(authToken, requestBody)

        observable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError { error ->
                AppLog.printLog("ResponseError", error.message.toString())
                (context as BaseActivity).dismissDialog()

                if (error is HttpException) {
                    AppLog.printLog("ResponseOfError", error.code())

                    if (error.code() == 503) {
                        val retryDialog =
                            RetryDialog(context, 2)

                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()

                    } else {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    }

                } else if (error is SocketTimeoutException || error is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                { response ->
                    try {
                        (context as BaseActivity).dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(response))
                        // Left unset on any error, so a caller waiting on this LiveData gets no
                        // signal that the request failed.
                        data?.value = response
                    } catch (e: Exception) {
                        println(e.printStackTrace())
                    }
                },
                { AppLog.printLog("ThrowableError", it.toString()) })
        return data
    }

    /**
     * Fetches the proposed-amount list and returns a ProposedPaytmAmountResponseList. It differs
     * from getProposedAmountList only in the keys and fields it sends and in the ApiInterface
     * method it calls.
     */
    fun getProposedAmountListN(context: Context, authToken: String,
                               userID: String, partyAcTBSr: String, showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList> {
        val data = MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList>()

        val map = HashMap<String, String>()
        map["userID"] = userID
        map["erpID"] = partyAcTBSr
        // empName is always sent as an empty string and type always as "1"; callers cannot change
        // either value.
        map["empName"] = ""
        map["type"] = "1"
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        //request body of observable
        val requestBody = ApiUrls.getJSONRequestBody(map)
        val observable = apiInterface!!.getProposedAmountListN(authToken, requestBody)

        observable?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.doOnError { error ->
                AppLog.printLog("ResponseError", error.message.toString())
                (context as BaseActivity).dismissDialog()

                if (error is HttpException) {
                    AppLog.printLog("ResponseOfError", error.code())

                    if (error.code() == 503) {
                        val retryDialog =
                            RetryDialog(context, 2)

                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()

                    } else {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    }

                } else if (error is SocketTimeoutException || error is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }
            ?.subscribe(
                { response ->
                    try {
                        (context as BaseActivity).dismissDialog()
                        AppLog.printLog("ResponseApi", Gson().toJson(response))
                        data?.value = response
                    } catch (e: Exception) {
                        println(e.printStackTrace())
                    }
                },
                { AppLog.printLog("ThrowableError", it.toString()) })
        return data
    }

    /**
     * Fetches the proposed-amount list keyed by partyAcTBSr. Its dialog, threading and error
     * handling match the other methods.
     */
    fun getProposedAmountList(context: Context, authToken: String,
                              userID: String, partyAcTBSr: String, showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList> {
        val data = MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList>()

        val map = HashMap<String, String>()
        map["userID"] = userID
        // This is the only method that sends the party account under the key partyAcTBSr rather
        // than erpID.
        map["partyAcTBSr"] = partyAcTBSr
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        //request body of observable
        val requestBody = ApiUrls.getJSONRequestBody(map)
        val observable = apiInterface!!.getProposedAmountList(authToken, requestBody)

        observable?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.doOnError { error ->
                    AppLog.printLog("ResponseError", error.message.toString())
                    (context as BaseActivity).dismissDialog()

                    if (error is HttpException) {
                        AppLog.printLog("ResponseOfError", error.code())

                        if (error.code() == 503) {
                            val retryDialog =
                                RetryDialog(context, 2)

                            retryDialog.setOnRetryButtonClickListener {
                                retryDialog.dismiss()
                            }
                            retryDialog.show()

                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }

                    } else if (error is SocketTimeoutException || error is IOException) {
                        context.showToast(context.getString(R.string.internet_is_slow))
                    }
                }
                ?.subscribe(
                    { response ->
                        try {
                            (context as BaseActivity).dismissDialog()
                            AppLog.printLog("ResponseApi", Gson().toJson(response))
                            // Reached only on the main thread because of observeOn, which setValue
                            // needs.
                            data?.value = response
                        } catch (e: Exception) {
                            println(e.printStackTrace())
                        }
                    },
                    { AppLog.printLog("ThrowableError", it.toString()) })
        // Returned before the response arrives, so callers must observe it and must not read its
        // value right away.
        return data
    }
}
