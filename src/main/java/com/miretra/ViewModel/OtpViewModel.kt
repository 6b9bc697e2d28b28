/*
 * Wraps five network requests (sending an OTP, verifying it for login or registration, and two
 * sign-up calls) so that each first checks connectivity with Utils.isConnected and then asks a
 * repository singleton for a LiveData. Call init before any request method: mContext is lateinit,
 * and every method reads it first, so an earlier call throws UninitializedPropertyAccessException.
 * Each method keeps its own cached MutableLiveData field. Online, the field is replaced by the
 * repository's result. Offline, a RetryDialog is shown and the cached field is returned unchanged.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miretra.ApiClient.ApiRepository.CheckNumberRepository
import com.miretra.ApiClient.ApiRepository.SendOtpRepository
import com.miretra.ApiClient.ApiRepository.VerifyOtpRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class OtpViewModel : AndroidViewModel {
    /**
     * Latest LiveData from sendOtpApi; before the first online call it is an empty instance with
     * no value.
     */
    private var mLiveData: MutableLiveData<ApiResponseModels.CommonResponseModel>? = null
    private var mApiRepository: SendOtpRepository? = null
    private var mVerifyOtpLiveData: MutableLiveData<ApiResponseModels.VerfyOtpResponse>? = null
    private var mVerifyOtpLiveDataRegi: MutableLiveData<ApiResponseModels.VerfyOtpResponseForRegistration>? = null
    private var mCheckNumberLiveDataRegi: MutableLiveData<ApiResponseModels.VerfyOtpResponse>? = null
    /**
     * Shared by verifyOtpApi and verifyOtpApiForRegistration; each call overwrites it with the
     * repository's singleton.
     */
    private var mApiVerifyOtpRepository: VerifyOtpRepository? = null
    /**
     * Shared by signUpCustomer and signUpMobileCustomer in the same way.
     */
    private var mApiCheckNumberRepository: CheckNumberRepository? = null
    private lateinit var mContext: Context
    /**
     * Despite its name, this holds the result of signUpCustomer, not a number check.
     */
    private var mCheckNumberLiveData: MutableLiveData<String>? = null

    constructor(application: Application) : super(application)


    /**
     * The stored context is used for connectivity checks, for repository calls and as the dialog's
     * host, so a context that can show a dialog is needed.
     */
    fun init(context: Context){
        this.mContext=context
    }

    fun sendOtpApi(number: String, resend: String): MutableLiveData<ApiResponseModels.CommonResponseModel>? {
        if (mLiveData == null) {
            // Created lazily so an offline first call still returns a non-null LiveData that the
            // caller can observe.
            mLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            // The !! throws NullPointerException if getInstance returns null.
            mApiRepository = SendOtpRepository().getInstance()!!
            // Replaces the instance created above, so that instance is returned only when the
            // device is offline.
            mLiveData = mApiRepository!!.sendOtp(mContext,number,resend)
        } else {
            val dialog = RetryDialog(mContext, 1)
            // The retry button only dismisses the dialog and sends nothing, so the caller must
            // call sendOtpApi again to retry.
            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        // When offline, observers of this object get no new value from this call.
        return mLiveData

    }
    /**
     * Returns the login-flow verification result; the registration flow uses
     * verifyOtpApiForRegistration, which has a different response type.
     */
    fun verifyOtpApi(number: String, otp: String, countryCode: String,
                                  countryName: String, Email: String): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mVerifyOtpLiveData == null) {
            mVerifyOtpLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mApiVerifyOtpRepository = VerifyOtpRepository().getInstance()!!
            mVerifyOtpLiveData = mApiVerifyOtpRepository!!.verifyOtp(mContext,
                number,otp,countryName, countryCode,
                Email
            )
        } else {
            var dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        return mVerifyOtpLiveData
    }

    fun verifyOtpApiForRegistration(number: String, otp: String, countryCode: String,
                         countryName: String, Email: String): MutableLiveData<ApiResponseModels.VerfyOtpResponseForRegistration>? {
        // Kept separate from mVerifyOtpLiveData because the registration response is a different
        // model type.
        if (mVerifyOtpLiveDataRegi == null) {
            mVerifyOtpLiveDataRegi = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mApiVerifyOtpRepository = VerifyOtpRepository().getInstance()!!
            mVerifyOtpLiveDataRegi = mApiVerifyOtpRepository!!.verifyOtpForRegistration(mContext,
                number,otp,countryName, countryCode,
                Email
            )
        } else {
            // Same offline handling as sendOtpApi: the dialog is dismissed and nothing is retried.
            var dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        return mVerifyOtpLiveDataRegi
    }


    /**
     * Unlike the other methods, the result is exposed as a plain String LiveData rather than a
     * response model.
     */
    fun signUpCustomer(countryCode: String, mobile: String,
                             countryName: String, EmailID: String, Name: String,
                             gender: String, loginKey: String,
                             veriFyOTP: String, referralCode: String): MutableLiveData<String>? {
        if (mCheckNumberLiveData == null) {
            mCheckNumberLiveData = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mApiCheckNumberRepository = CheckNumberRepository().getInstance()!!
            mCheckNumberLiveData = mApiCheckNumberRepository!!.signUpCustomer(mContext,
                countryCode,mobile,countryName, EmailID,
                Name,gender,loginKey,veriFyOTP,referralCode
            )
        } else {
            // Offline, the previous sign-up result, or an empty LiveData, is returned without a
            // request.
            var dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        return mCheckNumberLiveData
    }

    /**
     * This takes group and referrer fields but no OTP, and its result is the same VerfyOtpResponse
     * type used for login verification.
     */
    fun signUpMobileCustomer( countryCode: String,
                        mobile: String, countryName: String,
                        EmailID: String, Name: String, gender: String,
                        loginKey: String, referralCode: String, groupName: String,
                        groupTBSr: String, refByErpID: String
    ): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mCheckNumberLiveDataRegi == null) {
            mCheckNumberLiveDataRegi = MutableLiveData()
        }
        if (Utils.isConnected(mContext)) {
            mApiCheckNumberRepository = CheckNumberRepository().getInstance()!!
            mCheckNumberLiveDataRegi = mApiCheckNumberRepository!!.signUpMobileCustomer(mContext,
                countryCode,mobile,countryName, EmailID,
                Name,gender,loginKey,
                referralCode, groupName, groupTBSr, refByErpID
            )
        } else {
            var dialog = RetryDialog(mContext, 1)
            dialog.setOnRetryButtonClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        }

        // This returns the last repository result, or an empty LiveData if no online call has been
        // made yet.
        return mCheckNumberLiveDataRegi
    }
}
