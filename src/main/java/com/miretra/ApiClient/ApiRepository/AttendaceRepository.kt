/*
 * Uploads a punch-in or punch-out photo as a multipart file and returns the server reply through
 * LiveData. The caller passes an activity context, which shows a progress dialog while the upload
 * runs on the IO scheduler, with results handled on the main thread. The LiveData starts empty and
 * is set only on success. Errors close the dialog and show a retry dialog or a toast instead.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.RetryDialog
import com.miretra.Views.Base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException

class AttendaceRepository {
    /**
     * Cached per instance by getInstance, not shared between separately created repositories.
     */
    private var mRepository: AttendaceRepository? = null
    private var apiInterface: ApiInterface = ApiClient.createService(ApiInterface::class.java)
    fun getInstance(): AttendaceRepository {
        if (mRepository == null) {
            mRepository = AttendaceRepository()
        }
        return mRepository as AttendaceRepository
    }

    fun getUploadImagePunchInOut(context: Context, authToken: String, file: File): MutableLiveData<ApiResponseModels.CommonResponseModel> {
        (context as BaseActivity).showDialog()
        val data: MutableLiveData<ApiResponseModels.CommonResponseModel> = MutableLiveData<ApiResponseModels.CommonResponseModel>()
        val fileBody: RequestBody = file.asRequestBody("file/*".toMediaTypeOrNull())
        // The part is sent under the form field name "file" and carries the file's own name.
        val part = MultipartBody.Part.createFormData("file", file.getName(), fileBody)
        // A fresh service is created for this call rather than using apiInterface. take(100L)
        // passes on at most the first 100 emissions.
        ApiClient.createService(ApiInterface::class.java).getUploadImagePunchInOut(authToken, part).observeOn(AndroidSchedulers.mainThread())
            .take(100L)
            .subscribeOn(Schedulers.io())
            .doOnError(Consumer<Throwable> { e ->
                context.dismissDialog()
                AppLog.printLog("ResponseErrorService", e.message.toString())
                if (e is HttpException) {
                    AppLog.printLog("ResponseOfError", e.code())
                    // A 503 shows a retry dialog whose button only dismisses it. Other HTTP codes
                    // show a generic error toast.
                    if (e.code() == 503) {
                        val retryDialog = RetryDialog(context, 2)
                        retryDialog.setOnRetryButtonClickListener {
                            retryDialog.dismiss()
                        }
                        retryDialog.show()
                    } else {
                        context.showToast(context.getString(R.string.something_went_wrong))
                    }

                } else if (e is SocketTimeoutException || e is IOException) {
                    context.showToast(context.getString(R.string.internet_is_slow))
                }
            }).subscribe({
                try {
                    context.dismissDialog()
                    AppLog.printLog("ResponseApi", Gson().toJson(it))
                    // Only successful responses reach observers, and the main-thread observeOn
                    // makes the direct assignment valid.
                    data.value = it
                } catch (e: Exception) {
                    println(e.printStackTrace())
                }

            }, { throwable ->
                AppLog.printLog("ThrowableError", throwable.toString())
            })

        return data
    }
}
