/*
 * Sends a profile update through UpdateProfileRepository and hands the result back as LiveData, or
 * shows a retry dialog when offline.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.miretra.ApiClient.ApiRepository.UpdateProfileRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private var mApiRepository: UpdateProfileRepository? = null
    private lateinit var mContext: Context
    private var mLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null


    fun init(context: Context) {
        this.mContext = context
    }

    fun getUpdateProfile(authToken: String, name: String, gender: String, email: String, dob: String, doa: String):MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        if (mLiveData == null)
            mLiveData = MutableLiveData()

        // Connectivity is checked with the application context, but the repository call and the
        // dialog still use mContext, so init must run before this method anyway.
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository = UpdateProfileRepository().instance
            mLiveData = mApiRepository!!.getUpdateProfile(mContext, authToken, name, gender,email,dob,doa)
        } else {
            // The retry button only dismisses the dialog. The returned LiveData is the one from
            // the last online call, or a new empty one.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveData
    }
}
