/*
 * Supplies a screen with the user's details as LiveData. After init stores a context,
 * getUserDetail asks UserDetailRepository for the response when online. When offline it shows a
 * dismiss-only retry dialog and returns the LiveData it already held, which is empty on a first
 * call.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.UserDetailRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class MyAccountViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Assigned only in init; getUserDetail reads it for both the connectivity check and the
     * request, so it throws if init has not run.
     */
    private lateinit var mContext: Context
    private var mAddressLiveData: MutableLiveData<ApiResponseModels.VerfyOtpResponse>? = null
    private var mApiAddressRepository: UserDetailRepository? = null

    fun init(context: Context) {
        mContext = context
    }

    /* User detail repository method call */
    fun getUserDetail(authToken: String): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mAddressLiveData == null) {
            mAddressLiveData = MutableLiveData()
        }

        if (Utils.isConnected(mContext)) {
            mApiAddressRepository = UserDetailRepository().instance
            // The repository's LiveData replaces the placeholder created above, so callers must
            // observe the returned object rather than an earlier one.
            mAddressLiveData =
                mApiAddressRepository!!.getUserDetail(
                    mContext, authToken
                )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener {
                retryDialog.dismiss()
            }
            retryDialog.show()
        }
        return mAddressLiveData
    }


}
