/*
 * Connects an activity to the app-info and banner repositories, handing back LiveData that the
 * caller observes for API responses. init must run before any getter, because every getter reads
 * the lateinit context on both of its paths. Each getter makes sure its field is non-null, then
 * checks connectivity. When online, it replaces the field with whatever LiveData the repository
 * returns. When offline, it shows a retry dialog, or a toast for the ledger balance, and returns
 * the field as it already stood.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.AppInfoRepository
import com.miretra.ApiClient.ApiRepository.BannerListRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity

class MainActivityViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Assigned only in init; a getter called before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Holds the last app-info LiveData, so an offline call returns the previous repository result
     * or, on a first call, an empty LiveData.
     */
    private var mAppInfoLiveData: MutableLiveData<ApiResponseModels.AppInfoResponse>? = null
    /**
     * Shared by the app-info, claim, points and ledger getters; each of them overwrites it with a
     * fresh getInstance result.
     */
    private var mAppInfoRepo: AppInfoRepository? = null
    private var mClaimLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    private var mPointsLiveData: MutableLiveData<ApiResponseModels.PointsHistoryResponse>? = null

    private var mBannerLiveData: MutableLiveData<ApiResponseModels.BannerListReponse>? = null
    private var mApiBannerRepository: BannerListRepository? = null

    private var mAccountLedgerBalLiveData: MutableLiveData<ApiResponseModels.AccountLedgerBalanceResponse>? = null

    fun init(context: Context) {
        mContext = context
    }

    /* app info repository method call */
    fun getAppInfo(authToken: String, loginKey: String, lstUpDate: String, cBy: String, parentIDprm: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.AppInfoResponse>? {
        // Guarantees a non-null return on a first call made offline; when connected, this object
        // is replaced a few lines later by the repository's LiveData.
        if (mAppInfoLiveData == null) {
            mAppInfoLiveData = MutableLiveData()
        }

        // Connectivity is judged from the Application here, while the LiveData request and the
        // dialog both use the stored context.
        if (Utils.isConnected(getApplication())) {
            mAppInfoRepo = AppInfoRepository().getInstance()
            mAppInfoLiveData = mAppInfoRepo!!.getAppInfo(mContext, authToken, loginKey, lstUpDate, cBy, parentIDprm, showDialog)
        } else {
            // The retry button only dismisses the dialog; nothing is requested again, so the
            // caller keeps whatever mAppInfoLiveData already held.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener {
                retryDialog.dismiss()
            }
            retryDialog.show()
        }
        return mAppInfoLiveData
    }

    /* claim coupon repository method call */
    fun getClaimCoupon(authToken: String, couponCode: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        if (mClaimLiveData == null) {
            mClaimLiveData = MutableLiveData()
        }

        if (Utils.isConnected(getApplication())) {
            // Coupon claims go through AppInfoRepository as well, and the result overwrites only
            // mClaimLiveData.
            mAppInfoRepo = AppInfoRepository().getInstance()
            mClaimLiveData = mAppInfoRepo!!.getClaimCoupon(mContext, authToken, couponCode, showDialog)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener {
                retryDialog.dismiss()
            }
            retryDialog.show()
        }
        return mClaimLiveData
    }

    /* points history repository method call */
    fun getPointsHistory(authToken: String, userID: String, fDt: String, tDt: String, pgSize: String, index: String, partyAcTBSr: String, billType: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.PointsHistoryResponse>? {
        if (mPointsLiveData == null) {
            mPointsLiveData = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mAppInfoRepo = AppInfoRepository().getInstance()
            // Dates, page size and index are passed through unchanged as strings; no range or
            // format is checked here.
            mPointsLiveData = mAppInfoRepo!!.getPointsHistory(mContext, authToken, userID, fDt, tDt, pgSize, index, partyAcTBSr, billType, showDialog)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener {
                retryDialog.dismiss()
            }
            retryDialog.show()
        }
        return mPointsLiveData
    }

    /* Banner repository method call */
    fun getBannerList(authToken: String, index: String, pgSize: String, groupTBSr: String, isDownload: String,searchTxt: String, showDialog: Boolean): MutableLiveData<ApiResponseModels.BannerListReponse>? {
        if (mBannerLiveData == null) {
            mBannerLiveData = MutableLiveData()
        }

        if (Utils.isConnected(getApplication())) {
            // Banners are the only data fetched through BannerListRepository; its LiveData
            // replaces mBannerLiveData when online.
            mApiBannerRepository = BannerListRepository().getInstance()
            mBannerLiveData =
                mApiBannerRepository!!.getBannerList(
                    mContext, authToken, index, pgSize, groupTBSr, isDownload, searchTxt, showDialog
                )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener {
                retryDialog.dismiss()
            }
            retryDialog.show()
        }
        return mBannerLiveData
    }

    /* Account ledger balance repository method call */
    fun getAccountLedgerBalanceDetail(showLoader: Boolean, authToken: String, userID: String, partyAcTBSr: String): MutableLiveData<ApiResponseModels.AccountLedgerBalanceResponse>? {
        if (mAccountLedgerBalLiveData == null)  mAccountLedgerBalLiveData = MutableLiveData()

        // Unlike the other getters, connectivity is checked with the stored context rather than
        // the Application.
        if (Utils.isConnected(mContext)) {
            mAppInfoRepo = AppInfoRepository().getInstance()
            mAccountLedgerBalLiveData = mAppInfoRepo!!.getAccountLedgerBalanceDetail(mContext, showLoader, authToken, userID, partyAcTBSr)
        } else (mContext as BaseActivity).showToast(mContext.getString(R.string.internet_not_connect))

        return mAccountLedgerBalLiveData
    }


}
