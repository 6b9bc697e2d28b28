/*
 * Wraps three InfluencerRepository requests, a status lookup, a registration and an entrant claim,
 * each returning its result as LiveData held in its own field. init must run first to set
 * mContext, which the requests and the offline retry dialogs use; connectivity itself is checked
 * with the application context. Online calls replace the held LiveData with the repository's.
 * Offline calls show a retry dialog that only dismisses, and return what is held.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.miretra.ApiClient.ApiRepository.InfluencerRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class InfluencerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by all three methods and reassigned from getInstance on every online call just before
     * it is used, so the !! that follows cannot hit null.
     */
    private var mApiRepository: InfluencerRepository? = null
    private lateinit var mContext: Context
    private var mLiveData: MutableLiveData<ApiResponseModels.InfluencerStatusResponse>? = null
    private var mLiveDataRegister: MutableLiveData<ApiResponseModels.InfluencerRegisterStatusResponse>? = null
    /**
     * Same response type as mLiveDataRegister but a separate field, so a claim result is never
     * delivered to observers of a registration.
     */
    private var mLiveDataEntrant: MutableLiveData<ApiResponseModels.InfluencerRegisterStatusResponse>? = null

    fun init(context: Context) {
        this.mContext = context
    }

    fun influencerStatus(authToken: String,  userID: String, mobileNo: String,parentid: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.InfluencerStatusResponse>? {
        if (mLiveData == null)
            mLiveData = MutableLiveData()

        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = InfluencerRepository().getInstance()
            mLiveData = mApiRepository!!.getInfluncerStatus(mContext, authToken, userID, mobileNo,parentid,showDialog)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveData
    }

    fun influencerRegister(authToken: String,  userID: String, mobileNo: String,parentid: String, couponNo: String,showDialog: Boolean): MutableLiveData<ApiResponseModels.InfluencerRegisterStatusResponse>? {
        if (mLiveDataRegister == null)
            mLiveDataRegister = MutableLiveData()

        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = InfluencerRepository().getInstance()
            mLiveDataRegister = mApiRepository!!.getInfluncerRegister(mContext, authToken, userID, mobileNo,parentid,couponNo,showDialog)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveDataRegister
    }

    fun entrantClaim(authToken: String,  userID: String, mobileNo: String,parentid: String, couponNo: String,showDialog: Boolean): MutableLiveData<ApiResponseModels.InfluencerRegisterStatusResponse>? {
        if (mLiveDataEntrant == null)
            mLiveDataEntrant = MutableLiveData()

        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = InfluencerRepository().getInstance()
            // The result replaces mLiveDataEntrant, so callers must observe the returned object
            // rather than one kept from an earlier call.
            mLiveDataEntrant = mApiRepository!!.entrantClaim(mContext, authToken, userID, mobileNo,parentid,couponNo,showDialog)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveDataEntrant
    }
}
