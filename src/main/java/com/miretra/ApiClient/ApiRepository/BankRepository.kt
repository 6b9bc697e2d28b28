/*
 * Wraps two bank-account API calls so that each one returns a LiveData right away and fills it
 * later from a background Retrofit/RxJava request. Each method can show the calling activity's
 * loader, then sends the request on the io scheduler and handles the result on the main thread.
 * Failures are handled in doOnError with a toast or a retry dialog. The success handler dismisses
 * the loader, logs the response as JSON and posts it to the LiveData. The context passed in must
 * be a BaseActivity, because both the loader and the error handling cast it.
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

class BankRepository {
    /**
     * Instance field, not shared between objects: getInstance caches a BankRepository only within
     * the object it is called on.
     */
    private var mRepository: BankRepository? = null

    //Assign Repository
    fun getInstance(): BankRepository {
        // On the first call this creates the cached instance; later calls on the same object
        // return that same one.
        if (mRepository == null) {
            mRepository = BankRepository()
        }
        return mRepository!!
    }

    /**
     * Created once per BankRepository and used by both request methods; the calls dereference it
     * with !!, so they throw if it is null.
     */
    private val apiInterface = ApiClient
        .createService(ApiInterface::class.java)

    fun getAddBankDetails(
        context: Context,
        authToken: String,
        partyAcTBSr: String,
        userid: String,
        accountName: String,
        accountNumber: String,
        bankName: String,
        ifscCode: String,
        swiftCode: String,
        nickName: String,
        branchAddress: String,
        sr: String,
        branchName: String,
        BusinessNameInBank: String,
        accountType: String,
        mImgList: ArrayList<String>,
        showLoader: Boolean
    ): MutableLiveData<ApiResponseModels.AddBankResponse> {
        // Returned empty at once; it gets a value only on success, so an observer sees nothing
        // when the call fails.
        val data: MutableLiveData<ApiResponseModels.AddBankResponse> =
            MutableLiveData()
        // With showLoader false no loader is shown, but the error and success paths still call
        // dismissDialog.
        if (showLoader)
            (context as BaseActivity).showDialog()

        // The fields and the image list mImgList are packed into one request body by
        // ApiUrls.getRequestBodyBank, which the api call takes as its second argument.
        apiInterface!!.getAddBankDetailsS(authToken,
            ApiUrls.getRequestBodyBank(
                partyAcTBSr,
                userid,
                accountName,
                accountNumber,
                bankName,
                ifscCode,
                swiftCode,
                nickName,
                branchAddress,
                sr,
                branchName,
                BusinessNameInBank,
                accountType,
                mImgList
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                // Runs on the main thread before the error reaches the subscribe error handler,
                // which only logs it.
                AppLog.printLog("ResponseError", it.message.toString())
                (context as BaseActivity).dismissDialog()
                if (it is HttpException) {
                    AppLog.printLog("ResponseOfError", it.code())
                    // A 503 opens a RetryDialog, and its button only dismisses the dialog; every
                    // other HTTP code shows the generic toast.
                    if (it.code() != 503)
                        context.showToast(context.getString(R.string.something_went_wrong))
                    else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener(View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.show()
                    }
                } else if (it is SocketTimeoutException || it is IOException) {
                    // Any IOException, socket timeouts included, shows the slow-internet toast;
                    // other errors only dismiss the loader.
                    context.showToast(context.getString(R.string.internet_is_slow))
                }

            }
            .subscribe({
                // If the cast or logging throws, the stack trace is printed and data stays unset.
                try {
                    (context as BaseActivity).dismissDialog()
                    val json = Gson().toJson(it)
                    AppLog.printLog("ApiResponse",json)
                    // Setting value directly is safe here because observeOn puts this handler on
                    // the main thread.
                    data.value = it
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, {
                AppLog.printLog("ThrowableError", it.toString())
            })

        // Callers should observe this; the request may finish after the method returns.
        return data
    }

    fun getAccountPaytmVerification(
        context: Context,
        authToken: String,
        beneficiaryAccount: String,
        beneficiaryIFSC: String,
        userId: String,
        partyAccountTBSr: String,
        date: String,
        businessNameInBank: String,
        bankName: String,
        branchName: String,
        accountName: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.AccountPayTmVerificationResponse> {
        val data: MutableLiveData<ApiResponseModels.AccountPayTmVerificationResponse> =
            MutableLiveData()
        // The map is turned into a JSON body, and the same map is logged first as RequestMap.
        val params = HashMap<String, String>()
        params["bankAccNo"] = beneficiaryAccount
        params["IFSCCode"] = beneficiaryIFSC
        // The account number and IFSC are each sent under two keys, so account "123" with IFSC
        // "ABCD0" yields bankAccNo=123, beneficiaryAccount=123, IFSCCode=ABCD0,
        // beneficiaryIFSC=ABCD0.
        params["beneficiaryAccount"] = beneficiaryAccount
        params["beneficiaryIFSC"] = beneficiaryIFSC
        params["cBy"] = userId
        params["partyAccountTBSr"] = partyAccountTBSr
        // The party account id also goes under two keys that differ in spelling and case.
        params["PartyAcTBSr"] = partyAccountTBSr
        params["date"] = date
        params["businessNameInBank"] = businessNameInBank
        params["bankName"] = bankName
        params["branchName"] = branchName
        params["accountName"] = accountName
        val json = Gson().toJson(params)
        AppLog.printLog("RequestMap", json)
        if (showDialog)
            (context as BaseActivity).showDialog()
        // The error handling and LiveData delivery match getAddBankDetails, including the 503
        // retry dialog.
        apiInterface!!.getAccountVerification(authToken, ApiUrls.getJSONRequestBody(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                AppLog.printLog("ResponseError", it.message.toString())
                (context as BaseActivity).dismissDialog()
                if (it is HttpException) {
                    AppLog.printLog("ResponseOfError", it.code())
                    if (it.code() != 503)
                        context.showToast(context.getString(R.string.something_went_wrong))
                    else {
                        val dialog = RetryDialog(context, 2)
                        dialog.setOnRetryButtonClickListener(View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.show()
                    }
                } else if (it is SocketTimeoutException || it is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }

            }
            .subscribe({
                try {
                    (context as BaseActivity).dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(it))
                    // setValue is used instead of assigning value, with the same effect on the
                    // main thread.
                    data.setValue(it)
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }
            }, {
                AppLog.printLog("ThrowableError", it.toString())
            })

        return data
    }


}
