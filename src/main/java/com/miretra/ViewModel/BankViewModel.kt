/*
 * Exposes two bank-account network requests, adding a bank account and verifying one, to the UI as
 * LiveData. It also builds a Room-backed user-detail repository. init must run first: it stores
 * the context that the requests and retry dialogs use, and builds the repository from the database
 * DAO. Each request checks connectivity. When online it swaps in the LiveData that BankRepository
 * returns; when offline it shows a retry dialog and hands back the LiveData it already holds.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.android.roomwordssample.UserDetailRepositoryDb
import com.miretra.ApiClient.ApiRepository.BankRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Room.CanDatabase
import com.miretra.Room.UserDetailsDao
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class BankViewModel(application: Application) : AndroidViewModel(application) {

    private var mApiRepository: BankRepository? = null

    /**
     * lateinit, so calling either request method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    private var mLiveData: MutableLiveData<ApiResponseModels.AddBankResponse>? = null

    private var mLiveDataBank: MutableLiveData<ApiResponseModels.AccountPayTmVerificationResponse>? = null


    /**
     * Copied from the repository in init; the setters below can replace this or the repository
     * independently, so the two may stop matching.
     */
    private var mUserDetailDB: LiveData<ApiResponseModels.Response>? = null
    private var mUserUserRepository: UserDetailRepositoryDb? = null


    private var parentJob = Job()
    /**
     * This is a getter, so each read builds a new context from parentJob plus the main dispatcher.
     * The scope below reads it only once, at construction, so work launched in that scope runs on
     * the main thread and ends if parentJob is cancelled.
     */
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Main
    private val scope = CoroutineScope(coroutineContext)

    fun init(context: Context) {
        this.mContext = context
        val mUserLoginDataDao: UserDetailsDao =
                CanDatabase.getDatabase(mContext, scope).userLoginDataDao()
        this.mUserUserRepository = UserDetailRepositoryDb(mUserLoginDataDao)
        this.mUserDetailDB = mUserUserRepository!!.mUserDetailDB
    }

    fun getAddBankDetails(authToken: String, partyAcTBSr: String, userid: String, accountName: String, accountNumber: String, bankName: String, ifscCode: String, swiftCode: String, nickName: String, branchAddress: String, sr: String, branchName: String, businessNameInBank: String, accountType: String, mImgList: ArrayList<String>, showLoader: Boolean): MutableLiveData<ApiResponseModels.AddBankResponse>? {
        // The new empty LiveData is only what the caller receives when offline on a first call.
        // When online it is replaced by the repository's own instance, so each online call returns
        // a different object and observers of an earlier one see no new result.
        if (this.mLiveData == null) {
            this.mLiveData = MutableLiveData()
        }

        if (Utils.isConnected(mContext)) {
            this.mApiRepository = BankRepository().getInstance()
            this.mLiveData = mApiRepository!!.getAddBankDetails(mContext, authToken, partyAcTBSr, userid, accountName, accountNumber, bankName, ifscCode, swiftCode, nickName, branchAddress, sr, branchName, businessNameInBank, accountType, mImgList, showLoader)
        } else {
            // Offline: the retry button only dismisses the dialog and nothing is resent, but the
            // method still returns mLiveData with whatever the previous call left there.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return this.mLiveData
    }

    fun getAccountVerification(authToken: String, beneficiaryAccount: String, beneficiaryIFSC: String, userId: String, partyAccountTBSr: String, date: String, businessNameInBank: String, bankName: String, branchName: String, accountName: String, showLoader: Boolean): MutableLiveData<ApiResponseModels.AccountPayTmVerificationResponse>? {
        // Same pattern as getAddBankDetails but on its own field, so verification results never
        // reach the add-bank LiveData.
        if (this.mLiveDataBank == null) {
            this.mLiveDataBank = MutableLiveData()
        }

        if (Utils.isConnected(mContext)) {
            this.mApiRepository = BankRepository().getInstance()
            this.mLiveDataBank = mApiRepository!!.getAccountPaytmVerification(mContext, authToken, beneficiaryAccount, beneficiaryIFSC, userId, partyAccountTBSr, date, businessNameInBank, bankName, branchName, accountName, showLoader)
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return this.mLiveDataBank
    }


    fun getMUserUserRepository(): UserDetailRepositoryDb? {
        return mUserUserRepository
    }

    fun setMUserUserRepository(mUserUserRepository: UserDetailRepositoryDb?) {
        this.mUserUserRepository = mUserUserRepository
    }

    fun getMUserDetailDB(): LiveData<ApiResponseModels.Response>? {
        return mUserDetailDB
    }

    fun setMUserDetailDB(mUserDetailDB: LiveData<ApiResponseModels.Response>?) {
        this.mUserDetailDB = mUserDetailDB
    }

}
