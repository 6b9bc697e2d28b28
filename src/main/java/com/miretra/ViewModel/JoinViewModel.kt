/*
 * Forwards dealer-join requests (dealer detail update, PAN and Aadhaar uploads, PAN/Aadhaar
 * lookup, dealer validation, mobile number search) to JoinRepository and hands back the LiveData
 * the repository returns. Each method follows the same path: make sure its cached field holds a
 * LiveData, check connectivity, then either replace that field with the repository's LiveData or
 * show a RetryDialog. init must run before any request, because both branches read mContext. The
 * three write calls share one cached field, while the lookup, validation and search calls each
 * keep their own.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.JoinRepository
import com.miretra.ApiClient.ApiResponseModels.CommonResponseModel
import com.miretra.ApiClient.ApiResponseModels.PanAadharCardResponse
import com.miretra.ApiClient.ApiResponseModels.SearchDealerMobileNumberResponse
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class JoinViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by addUpdate, addUpdatePanCard and addUpdateAadharCard, so it holds whichever of
     * those results was requested last.
     */
    private var mLiveData: MutableLiveData<CommonResponseModel>? = null
    private var mLiveDataPanAadharDetails: MutableLiveData<PanAadharCardResponse>? = null
    /**
     * Holds the result of searchMobileNumber.
     */
    private var mLiveDataUpdate: MutableLiveData<SearchDealerMobileNumberResponse>? = null
    private var mLiveDataDealer: MutableLiveData<SearchDealerMobileNumberResponse>? = null
    private var mApiRepository: JoinRepository? = null
    /**
     * Set by init and passed to every repository call and RetryDialog; reading it before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

    fun addUpdate(
        authToken: String, userID: String, refID: String, showDialog: Boolean,
    ): MutableLiveData<CommonResponseModel>? {
        // Creating an empty LiveData up front means the offline branch still returns a non-null
        // object, though nothing is posted to it here.
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        if (Utils.isConnected(getApplication<Application>())) {
            // getInstance is called on a newly built JoinRepository for each request, and the
            // field is reassigned every time.
            mApiRepository = JoinRepository().getInstance()
            // The field is replaced, not updated, so observers of a LiveData returned by an
            // earlier call are not notified of this result; callers should observe the value
            // returned by each call.
            mLiveData = mApiRepository!!.addUpdateDealerDetails(
                mContext, authToken, userID, refID, showDialog
            )
        } else {
            // Offline, the request is dropped: the retry button only dismisses the dialog and does
            // not resend, so the caller must invoke the method again.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        // When offline, this is whatever LiveData the field already held, possibly the result of
        // an earlier successful call.
        return mLiveData
    }

    fun addUpdatePanCard(
        authToken: String, userID: String, partyAcTBSr: String,panPicUrl: String,panNo: String, status: String, erpID: String, showDialog: Boolean,
    ): MutableLiveData<CommonResponseModel>? {
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        // Same online/offline path as addUpdate; the result also overwrites mLiveData.
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = JoinRepository().getInstance()
            // All PAN fields are passed through unchanged, in the repository's parameter order.
            mLiveData = mApiRepository!!.addUpdatePanCard(
                mContext, authToken, userID, partyAcTBSr,panPicUrl,panNo,status,erpID, showDialog
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        return mLiveData
    }
    fun addUpdateAadharCard(
        authToken: String, userID: String, partyAcTBSr: String,adharNo: String,status: String,adharFrontPicUrl: String,adharBackPicUrl: String, erpID: String, showDialog: Boolean,
    ): MutableLiveData<CommonResponseModel>? {
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        // Same path as addUpdatePanCard, but the result again overwrites the shared mLiveData.
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = JoinRepository().getInstance()
            // The front and back image URLs are forwarded as separate arguments.
            mLiveData = mApiRepository!!.addUpdateAadharCard(
                mContext, authToken, userID, partyAcTBSr,adharNo,status,adharFrontPicUrl,adharBackPicUrl,erpID, showDialog
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        return mLiveData
    }


    fun getPanAadharCardDetails(
        authToken: String, userID: String, partyAcTBSr: String, showDialog: Boolean,
    ): MutableLiveData<PanAadharCardResponse>? {
        // Uses its own field, so a lookup does not replace the LiveData returned by the write
        // calls.
        if (mLiveDataPanAadharDetails == null) {
            mLiveDataPanAadharDetails = MutableLiveData()
        }
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = JoinRepository().getInstance()
            // The repository's LiveData becomes the cached field for later offline calls.
            mLiveDataPanAadharDetails = mApiRepository!!.getPanAadharCardDetails(
                mContext, authToken, userID, partyAcTBSr, showDialog
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        return mLiveDataPanAadharDetails
    }


    /**
     * Authenticates with baseTokenKey rather than an auth token and user ID.
     */
    fun checkValidDealer(
        searchTxt: String, baseTokenKey: String, showDialog: Boolean
    ): MutableLiveData<SearchDealerMobileNumberResponse>? {
        if (mLiveDataDealer == null) {
            mLiveDataDealer = MutableLiveData()
        }
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = JoinRepository().getInstance()
            // The result replaces mLiveDataDealer, which is kept apart from the mobile-search
            // result.
            mLiveDataDealer = mApiRepository!!.checkValidDealer(
                mContext, searchTxt, baseTokenKey, showDialog
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        return mLiveDataDealer
    }

    fun searchMobileNumber(
        authToken: String, userID: String, searchTxt: String, type: String, showDialog: Boolean,
    ): MutableLiveData<SearchDealerMobileNumberResponse>? {
        // Kept separate from mLiveDataDealer even though both hold
        // SearchDealerMobileNumberResponse.
        if (mLiveDataUpdate == null) {
            mLiveDataUpdate = MutableLiveData()
        }
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = JoinRepository().getInstance()
            // type is forwarded unchanged to getSearchDealerDetails, which does the actual search.
            mLiveDataUpdate = mApiRepository!!.getSearchDealerDetails(
                mContext, authToken, userID, searchTxt, type, showDialog
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    retryDialog.dismiss()
                }
            })
            retryDialog.show()
        }
        return mLiveDataUpdate
    }

}
