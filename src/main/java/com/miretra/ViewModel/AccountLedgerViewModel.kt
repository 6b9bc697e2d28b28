/*
 * Android ViewModel that loads an account ledger list and single ledger-entry details through
 * AccountLedgerRepository and returns LiveData for the screen to observe. init must run before
 * either fetch, since both use the stored Context for the repository call and, when offline, cast
 * it to BaseActivity to show a toast. Each fetch checks connectivity with the application context,
 * then either swaps in the repository's LiveData or keeps the one already held.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.AccountLedgerRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.Utils
import com.miretra.Views.Base.BaseActivity

class AccountLedgerViewModel(application: Application) : AndroidViewModel(application) {
    private var mLiveData: MutableLiveData<ApiResponseModels.AccountLedgerResponse>? = null
    private var mLiveDataDetails: MutableLiveData<ApiResponseModels.AccountLedgerDetailsResponse>? = null
    private var mApiRepository: AccountLedgerRepository? = null
    /**
     * Reading this before init has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

    fun getAccountLedger(
        authToken: String,
        type: String,
        fromDate: String,
        toDate: String,
        index: String,
        pgSize: String,
        userID: String,
        partyAcTBSr: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.AccountLedgerResponse>? {
        // Created up front so an offline call still returns a non-null LiveData, which stays empty
        // on a first call.
        if (mLiveData == null) mLiveData = MutableLiveData()
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = AccountLedgerRepository().getInstance()
            mLiveData = mApiRepository!!.getAccountLedgerList(
                mContext, authToken, type, fromDate, toDate, index, pgSize, userID, partyAcTBSr, showDialog
            )
        } else {
            (mContext as BaseActivity).showToast(mContext.getString(R.string.internet_not_connect))
        }
        // When offline this is the LiveData from the previous successful call, so it may still
        // hold the earlier result.
        return mLiveData
    }

    fun getAccountLedgerDetails(
        authToken: String,
        userID: String,
        sr: String,
        showDialog: Boolean
    ): MutableLiveData<ApiResponseModels.AccountLedgerDetailsResponse>? {
        // Same offline fallback as the ledger list, kept in its own LiveData so list and detail
        // results stay separate.
        if (mLiveDataDetails == null) mLiveDataDetails = MutableLiveData()
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = AccountLedgerRepository().getInstance()
            mLiveDataDetails = mApiRepository!!.getAccountLedgerDetails(
                mContext, authToken, userID, sr, showDialog
            )
        } else {
            (mContext as BaseActivity).showToast(mContext.getString(R.string.internet_not_connect))
        }
        return mLiveDataDetails
    }
}
