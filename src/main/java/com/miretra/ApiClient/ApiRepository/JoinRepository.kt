/*
 * Wraps six server calls (dealer check and search, dealer details, and Aadhar and PAN card reads
 * and writes) in one shared pattern. Each method puts its arguments in a string map, sends the map
 * as a JSON body through ApiInterface, and returns a MutableLiveData that is still empty. The
 * request runs on the RxJava io scheduler, and the result arrives on the main thread. Each method
 * can show the activity's progress dialog and dismisses it on both success and failure, so the
 * context must be a BaseActivity. A failure never reaches the LiveData; the user sees a retry
 * dialog or a toast instead.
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

class JoinRepository {

    /**
     * Holds the instance handed out by getInstance. It is an ordinary per-object field, not a
     * companion member, so the cached value applies only to calls made on the same JoinRepository
     * object.
     */
    private var mRepository: JoinRepository? = null
    /**
     * Built when the object is constructed and shared by all six request methods below, each of
     * which dereferences it with !!.
     */
    private var apiInterface: ApiInterface? =
        ApiClient.createService(ApiInterface::class.java)

    /**
     * The first call creates a new JoinRepository, which builds its own apiInterface, and stores
     * it in mRepository. Later calls on the same object return that stored instance.
     */
    fun getInstance(): JoinRepository {
        if (mRepository == null) {
            mRepository =
                JoinRepository()
        }
        return mRepository!!
    }

    /**
     * Sends the mobile number and baseTokenKey in the body. Unlike the other five methods, it
     * passes no authToken argument to ApiInterface.
     */
    fun checkValidDealer(
        context: Context,
        searchTxt: String,
        baseTokenKey: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.SearchDealerMobileNumberResponse> {
        // Stays empty unless the request succeeds. On any error no value is ever posted, so
        // observers simply receive nothing.
        val data = MutableLiveData<ApiResponseModels.SearchDealerMobileNumberResponse>()
        val map = HashMap<String, String>()
        map["mobile"] = searchTxt
        map["baseTokenKey"] = baseTokenKey
        // The map is serialized here only for the log line. The body actually sent is built from
        // the same map by ApiUrls.getJSONRequestBody.
        AppLog.printLog("RequestMap", Gson().toJson(map))

        // The cast requires context to be a BaseActivity; any other Context throws
        // ClassCastException here. The error path below casts without checking showDialog, so the
        // requirement holds even when showDialog is false.
        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        // subscribeOn(io) moves the network call off the main thread wherever it sits in the
        // chain. observeOn(mainThread) makes doOnError and the success consumer run on the main
        // thread, which dialogs, toasts and LiveData.setValue all need.
        apiInterface!!.checkValidDealer(ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                // doOnError runs before the error consumer passed to subscribe, so everything the
                // user sees happens here and that consumer only logs. After the cast above,
                // context is smart-cast to BaseActivity, which is why showToast resolves.
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        // Only status 503 opens the RetryDialog. Its retry button just dismisses
                        // the dialog and does not resend the request. Every other HTTP code, for
                        // example 401 or 500, shows the something_went_wrong toast.
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        // SocketTimeoutException is itself an IOException, so timeouts and other
                        // I/O failures both get the slow-internet toast. A throwable that is
                        // neither HTTP nor I/O shows no message; the dialog is dismissed and the
                        // error is logged.
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.SearchDealerMobileNumberResponse ->
                try {
                    (context as BaseActivity).dismissDialog()
                    // If dismissDialog or this logging throws, control jumps to the catch before
                    // data.value is assigned, and observers never see this response.
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    // This runs on the main thread because of observeOn, so the synchronous value
                    // setter is allowed, and active observers are notified immediately.
                    data.value = response
                } catch (e: Exception) {
                    // Exceptions here are printed and swallowed, so they never reach the subscribe
                    // error consumer.
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        // Returned while the request is still in flight, when value is still null. Callers must
        // observe it rather than read it right away.
        return data
    }

    /**
     * Follows the same flow as checkValidDealer and returns the same response type. The difference
     * is that the auth token goes to ApiInterface as its own argument, and the body carries
     * userID, searchTxt and the group type.
     */
    fun getSearchDealerDetails(
        context: Context,
        authToken: String,
        userID: String,
        searchTxt: String,
        Type: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.SearchDealerMobileNumberResponse> {
        val data = MutableLiveData<ApiResponseModels.SearchDealerMobileNumberResponse>()
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["searchTxt"] = searchTxt
        // The parameter Type is sent under the key groupType.
        map["groupType"] = Type
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        // authToken is passed outside the JSON map, so it never appears in the RequestMap log line
        // above.
        apiInterface!!.getSearchDealerDetails(authToken, ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.SearchDealerMobileNumberResponse ->
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    data.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        return data
    }

    /**
     * Sends userID and refID and hands back the server's CommonResponseModel. Dialog, threading
     * and error handling are identical to the methods above.
     */
    fun addUpdateDealerDetails(
        context: Context,
        authToken: String,
        userID: String,
        refID: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["refID"] = refID
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        // Like the other update calls, the reply only reaches the LiveData on success. A caller
        // that needs to react to failure gets no signal through the return value.
        apiInterface!!.addUpdateDealerDetails(authToken, ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.CommonResponseModel ->
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    data.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        return data
    }

    /**
     * Every card field arrives as a ready string, including status and erpID. Only the front and
     * back image URLs are sent, never image bytes.
     */
    fun addUpdateAadharCard(
        context: Context,
        authToken: String,
        userID: String,
        partyAcTBSr: String,
        adharNo: String,
        status: String,
        adharFrontPicUrl: String,
        adharBackPicUrl: String,
        erpID: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["partyAcTBSr"] = partyAcTBSr
        map["adharNo"] = adharNo
        map["status"] = status
        map["erpID"] = erpID
        map["adharFrontPicUrl"] = adharFrontPicUrl
        map["adharBackPicUrl"] = adharBackPicUrl
        // The logged JSON follows HashMap iteration order, not the order of the assignments above,
        // so keys may appear shuffled in logs.
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        // Uses the shared error handling: 503 opens the retry dialog, other HTTP codes show the
        // generic toast, and I/O failures show the slow-internet toast.
        apiInterface!!.addUpdateAadharCard(authToken, ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.CommonResponseModel ->
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    data.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        return data
    }

    /**
     * Reads card details for the partyAcTBSr account under userID. The reply type is
     * PanAadharCardResponse rather than the common model used by the update calls.
     */
    fun getPanAadharCardDetails(
        context: Context,
        authToken: String,
        userID: String,
        partyAcTBSr: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.PanAadharCardResponse> {
        val data = MutableLiveData<ApiResponseModels.PanAadharCardResponse>()
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["partyAcTBSr"] = partyAcTBSr
        // index is always "1" and pgSize is always "30". No parameter changes them, so callers get
        // only what the server returns for those two fixed values.
        map["index"] = "1"
        map["pgSize"] = "30"
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        apiInterface!!.getPanAadharCardDetails(authToken, ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.PanAadharCardResponse ->
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    // The whole response object is posted as is; any filtering of the returned
                    // card data is left to the observer.
                    data.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        return data
    }

    /**
     * The PAN counterpart of addUpdateAadharCard. It sends a single image URL with the PAN number,
     * status and erpID, and returns CommonResponseModel.
     */
    fun addUpdatePanCard(
        context: Context,
        authToken: String,
        userID: String,
        partyAcTBSr: String,
        panPicUrl: String,
        panNo: String,
        status: String,
        erpID: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        val map = HashMap<String, String>()
        map["userID"] = userID
        map["partyAcTBSr"] = partyAcTBSr
        map["panNo"] = panNo
        map["panPicUrl"] = panPicUrl
        map["status"] = status
        map["erpID"] = erpID
        AppLog.printLog("RequestMap", Gson().toJson(map))

        if (showDialog) {
            (context as BaseActivity).showDialog()
        }

        // The request, threading and error paths match addUpdateAadharCard. Only the ApiInterface
        // method and the body keys differ.
        apiInterface!!.addUpdatePanCard(authToken, ApiUrls.getJSONRequestBody(map))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                AppLog.printLog("ResponseError", throwable.message.toString())
                (context as BaseActivity).dismissDialog()
                when (throwable) {
                    is HttpException -> {
                        AppLog.printLog("ResponseOfError", throwable.code())
                        if (throwable.code() == 503) {
                            val dialog = RetryDialog(context, 2)
                            dialog.setOnRetryButtonClickListener { dialog.dismiss() }
                            dialog.show()
                        } else {
                            context.showToast(context.getString(R.string.something_went_wrong))
                        }
                    }
                    is SocketTimeoutException, is IOException -> {
                        context.showToast(context.getString(R.string.internet_is_slow));
                    }
                }
            }
            .subscribe({ response: ApiResponseModels.CommonResponseModel ->
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(response))
                    data.value = response
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })
        // As with every method here, the LiveData is empty when returned and filled later only by
        // the success consumer.
        return data
    }

}
