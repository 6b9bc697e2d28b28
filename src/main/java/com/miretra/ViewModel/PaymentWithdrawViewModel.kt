/*
 * Sends payment-withdrawal and proposed-amount requests through PaymentWithdrawRepository and
 * hands the caller the MutableLiveData that the repository returns. init must run before any
 * request, because every path reads the lateinit mContext, either to call the repository or to
 * build the offline dialog. Connectivity is checked on each call. When offline, no request is made
 * and a RetryDialog is shown instead. Both withdrawal methods share one LiveData field, and both
 * list methods share another. Each online call overwrites the matching field with the repository's
 * return value.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.PaymentWithdrawRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class PaymentWithdrawViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null until the first online request, then reassigned from
     * PaymentWithdrawRepository().getInstance() on every online call.
     */
    private var mApiRepository: PaymentWithdrawRepository? = null
    /**
     * Shared by getPaytmWithdrawalAmountN and getPaytmWithdrawalAmount, so whichever ran last
     * decides what an offline call to either one returns.
     */
    private var mLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    /**
     * Read by every request method, so calling any of them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private var mLiveDataProposedPaytmAmount: MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponse>? =
        null
    /**
     * Shared by the N and non-N proposed-list methods, which use different repository calls but
     * store their results in the same field.
     */
    private var mLiveDataProposedList: MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList>? =
        null

    /**
     * Must be called once before any request method.
     */
    fun init(context: Context) {
        mContext = context
    }

    /**
     * This is the only method that lets the caller choose showDialog; the proposed-amount methods
     * always pass true.
     */
    fun getPaytmWithdrawalAmountN(
        authToken: String,
        erpID: String?,
        userID: String?,
        totalAmt: String?,
        accGroups: String?,
        remarks: String?,
        type: String?,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        // Makes sure a non-null LiveData is returned even offline. If the first call happens
        // offline, the caller gets an empty LiveData with no value set.
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mApiRepository = PaymentWithdrawRepository().getInstance()
            mLiveData = mApiRepository!!.getPaytmWithdrawalAmountN(
                mContext,
                authToken,
                erpID,
                userID,
                totalAmt,
                accGroups,remarks,type,showDialog
            )
        } else {
            // Offline branch. The dialog's button only dismisses it, and the method returns
            // whatever mLiveData already holds.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { view: View? -> retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveData
    }
    /**
     * Unlike the N variant, this takes the PayTmValueModel line items and a ledger balance, and
     * passes every argument straight to the repository.
     */
    fun getPaytmWithdrawalAmount(
        authToken: String,
        appID: String,
        billDate: String,
        billTo: String,
        billType: String,
        branchAddressStr: String,
        branchSr: String,
        rcpType: String,
        remarks: String,
        userID: String,
        mData: ArrayList<ApiResponseModels.PayTmValueModel>,
        ledgerBalance: String
    ): MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        if (mLiveData == null) {
            mLiveData = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mApiRepository = PaymentWithdrawRepository().getInstance()
            mLiveData = mApiRepository!!.getPaytmWithdrawalAmount(
                mContext,
                authToken,
                appID,
                billDate,
                billTo,billType,branchAddressStr,branchSr,rcpType,remarks,userID,mData,ledgerBalance
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { view: View? -> retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveData
    }

    /**
     * Uses its own LiveData field, so results from the proposed amount never mix with withdrawal
     * or list results.
     */
    fun getPaytmWProposedAmount(authToken: String,userID: String ,partyAcTBSr: String)
            : MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponse>? {
        if (mLiveDataProposedPaytmAmount == null) {
            mLiveDataProposedPaytmAmount = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mApiRepository = PaymentWithdrawRepository().getInstance()
            mLiveDataProposedPaytmAmount = mApiRepository!!.getProposedAmount(
                mContext, authToken, userID,partyAcTBSr, true
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { view: View? -> retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveDataProposedPaytmAmount
    }

    /**
     * Requests the proposed list through getProposedAmountListN and stores the result in the field
     * it shares with getPaytmWProposedAmountList.
     */
    fun getPaytmWProposedAmountListN(authToken: String,userID: String ,partyAcTBSr: String)
            : MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList>? {
        if (mLiveDataProposedList == null) {
            mLiveDataProposedList = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mApiRepository = PaymentWithdrawRepository().getInstance()
            mLiveDataProposedList = mApiRepository!!.getProposedAmountListN(
                mContext, authToken, userID, partyAcTBSr, true
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { view: View? -> retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveDataProposedList
    }

    /**
     * Same flow as getPaytmWProposedAmountListN, except it calls the repository's
     * getProposedAmountList.
     */
    fun getPaytmWProposedAmountList(authToken: String,userID: String,partyAcTBSr: String)
            : MutableLiveData<ApiResponseModels.ProposedPaytmAmountResponseList>? {
        if (mLiveDataProposedList == null) {
            mLiveDataProposedList = MutableLiveData()
        }
        if (Utils.isConnected(getApplication())) {
            mApiRepository = PaymentWithdrawRepository().getInstance()
            mLiveDataProposedList = mApiRepository!!.getProposedAmountList(
                mContext, authToken, userID, partyAcTBSr, true
            )
        } else {
            // Offline, this returns the list LiveData left by either list method, or an empty one
            // if neither has run yet.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { view: View? -> retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveDataProposedList
    }
}
