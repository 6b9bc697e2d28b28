/*
 * Sends a new merchant record to the server and hands the reply back through LiveData while the
 * calling activity shows a progress dialog. A caller gets an instance through getInstance, then
 * calls addMerchantDetails with an activity context. The method packs every argument into one
 * request body, runs the network call on the IO scheduler and handles the result on the main
 * thread. The returned LiveData starts empty and is filled only when a response arrives. Failures
 * close the dialog and show a retry dialog or a toast, leaving the LiveData unset.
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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException

class AddMerchantDetailRepository {
    /**
     * Lazily filled by getInstance. As an ordinary instance field, each
     * AddMerchantDetailRepository object keeps its own cached copy rather than one shared across
     * the app.
     */
    private var mRepository: AddMerchantDetailRepository? = null
    private var apiInterface: ApiInterface? = ApiClient.createService(ApiInterface::class.java)
    fun getInstance(): AddMerchantDetailRepository {
        if (mRepository == null) {
            mRepository = AddMerchantDetailRepository()
        }
        return mRepository as AddMerchantDetailRepository
    }

    fun addMerchantDetails(
        context: Context,
        authToken: String,
        mPinModel: ApiResponseModels.PincodeDataResponse.Response,
        objAreaPlanner: ArrayList<ApiResponseModels.ObjAreaPlannerForLocation>,
        contactMobileCode: String?,
        contactMobile: String?,
        mLat: String?,
        mLong: String?,
        mAccuracy: String?,
        groupName: String,
        groupTBSr: String,
        groupType: String,
        businessName: String,
        addressLin1: String,
        addressLin2: String,
        AliasName: String,
        contactGender: String,
        partyLandmark: String,
        contactName: String,
        contactEmail: String,
        contactDesignation: String,
        contactDOB: String,
        contactDOA: String,
        userID: String,
        deliveryRouteSr: String,
        sr: String,
        contactSr: String,
        leadStatus: String,
        pincodeAllocationAreaTBSr: String,
        divisionSr: String,
        assignEmployeeErpID: String,
        leadStatusStr: String,
        deliveryRouteName: String,
        assignEmployeeName: String,
        allocationArea: String,
        refByErpID: String,
        partyRefByErpIdName: String,
        cBy: String,
        erpName: String,
        GST: String,
        PAN: String,
        contactAadhar: String,
        contactPhone: String
    ): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        // Returned at once, before the request finishes, so observers see a value only after a
        // successful response.
        val data = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        (context as BaseActivity).showDialog()
        // The arguments are passed positionally to ApiUrls.getRequestBodyAddMerchantNew in the
        // same order they arrive. Adding or reordering a field means changing both signatures
        // together.
        apiInterface!!.addMerchantDetails(
            authToken,
            ApiUrls.getRequestBodyAddMerchantNew(
                context,
                mPinModel,
                objAreaPlanner,
                contactMobileCode,
                contactMobile,
                mLat,
                mLong,
                mAccuracy,
                groupName,
                groupTBSr,
                groupType,
                businessName,
                addressLin1,
                addressLin2,
                AliasName,
                contactGender,
                partyLandmark,
                contactName,
                contactEmail,
                contactDesignation,
                contactDOB,
                contactDOA,
                userID,
                deliveryRouteSr,
                sr,
                contactSr,
                leadStatus,
                pincodeAllocationAreaTBSr,
                divisionSr,
                assignEmployeeErpID,
                leadStatusStr,
                deliveryRouteName,
                assignEmployeeName,
                allocationArea,
                refByErpID,
                partyRefByErpIdName,
                cBy,
                erpName,
                GST,
                PAN,
                contactAadhar,
                contactPhone
            )
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(Consumer<Throwable> { e ->
                AppLog.printLog("ResponseError", e.message.toString())
                // doOnError runs before the subscriber's own error callback, so the progress
                // dialog closes here on every failure, including errors that are only logged.
                context.dismissDialog()
                if (e is HttpException) {
                    AppLog.printLog("ResponseOfError", e.code())
                    if (e.code() == 503) {
                        // Status 503 opens a retry dialog. Its button only closes the dialog and
                        // does not resend the request.
                        val retryDialog = RetryDialog(context, 2)
                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()
                    } else {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    }

                } else if (e is SocketTimeoutException || e is IOException) {
                    // Network-level failures such as timeouts get a slow-connection message. Any
                    // other non-HTTP error is only logged, with no message shown to the user.
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }).subscribe({
                try {
                    context.dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(it))
                    // Assigning value directly is valid here because observeOn moved delivery to
                    // the main thread.
                    data.value = it
                } catch (ex: Exception) {
                    // A failure while handling the response is printed, and the LiveData may be
                    // left without a value.
                    println(ex.printStackTrace())
                }

            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })

        return data
    }
}
