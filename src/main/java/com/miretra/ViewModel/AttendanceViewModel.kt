/*
 * Uploads a punch-in or punch-out image file through AttendaceRepository and returns the LiveData
 * that carries the server's response. init must run first to set mContext. When offline, it
 * returns the earlier LiveData and shows a retry dialog whose button only dismisses it.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.AttendaceRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils
import java.io.File

class AttendanceViewModel(application: Application) : AndroidViewModel(application) {
    private var mLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    private var mApiRepository: AttendaceRepository? = null
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

    fun getUploadImagePunchInOut(authToken: String, file: File): MutableLiveData<ApiResponseModels.CommonResponseModel>? {

        if (mLiveData == null) {
            mLiveData = MutableLiveData()

        }
        if (Utils.isConnected(getApplication() as Application)) {
            mApiRepository = AttendaceRepository().getInstance()
            // Replaces mLiveData on every connected call, so observers must attach to the returned
            // object rather than to one from an earlier upload.
            mLiveData =
                mApiRepository!!.getUploadImagePunchInOut(mContext, authToken,file)
        } else {
            val dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener { view: View? -> dialog.dismiss() }
            dialog.show()
        }

        return mLiveData
    }

}
