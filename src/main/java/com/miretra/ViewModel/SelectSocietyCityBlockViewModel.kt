/*
 * Backs the address-selection screens. Callers pass a Context through init, then request city
 * lists, city/society/block lists or an address update. Each request checks connectivity, hands
 * the work to a repository and returns the LiveData that the repository gives back. When offline,
 * each request instead shows a RetryDialog and returns the LiveData it already held, which may be
 * an empty placeholder that never gets a value. Both address updates share one LiveData field.
 */
package com.miretra.ViewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.miretra.ApiClient.ApiRepository.SocietyCityRepository
import com.miretra.ApiClient.ApiRepository.UpdateAddressRepository
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.Utils.RetryDialog
import com.miretra.Utils.Utils

class SelectSocietyCityBlockViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the city-list LiveData; each online call replaces it with the repository's instance.
     */
    private var mLiveData: MutableLiveData<ApiResponseModels.CityResponse>? =
        null
    private var mApiRepository: SocietyCityRepository? = null
    /**
     * Set only by init; a request made before init throws UninitializedPropertyAccessException as
     * soon as it reads mContext, whether online or offline.
     */
    private lateinit var mContext: Context
    private var mCitySocietyBlockLiveData: MutableLiveData<ApiResponseModels.CitySocietyBlockResponse>? =
        null
    /**
     * Shared by both getUpdateAddress overloads, so whichever runs later replaces what the other
     * stored.
     */
    private var mAddressLiveData: MutableLiveData<ApiResponseModels.VerfyOtpResponse>? =
        null
    private var mApiAddressRepository: UpdateAddressRepository? = null

    fun init(context: Context) {
        this.mContext = context
    }

    fun getSocietyCityBlock(
        authToken: String,
        type: String,
        index: String,
        parentSr: String,
        serchText: String,
        showLoader: Boolean
    ): MutableLiveData<ApiResponseModels.CityResponse>? {
        // Creates a placeholder so that the offline branch still returns a non-null LiveData on
        // the first call.
        if (mLiveData == null) {
            mLiveData =
                MutableLiveData()
        }
        // Connectivity is checked against the application context here, whereas the address
        // updates check mContext.
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository =
                SocietyCityRepository().getInstance()
            // Swaps the placeholder for the repository's LiveData, so callers should observe the
            // object this call returns rather than one kept from an earlier call.
            mLiveData = mApiRepository!!.getSocietyCity(
                mContext,
                authToken,
                type,
                index,
                parentSr,
                serchText,
                showLoader
            )
        } else {
            // Offline: the retry button only dismisses the dialog, so nothing is re-sent and the
            // caller gets the held LiveData unchanged.
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mLiveData
    }

    fun getSocietyCityBlockApi(
        authToken: String,
        type: String,
        index: String,
        parentSr: String,
        serchText: String,
        showLoader: Boolean
    ): MutableLiveData<ApiResponseModels.CitySocietyBlockResponse>? {
        if (mCitySocietyBlockLiveData == null) {
            mCitySocietyBlockLiveData =
                MutableLiveData()
        }
        // Same flow as getSocietyCityBlock, but for the combined city, society and block response,
        // which is stored in its own field.
        if (Utils.isConnected(getApplication<Application>())) {
            mApiRepository =
                SocietyCityRepository().getInstance()
            mCitySocietyBlockLiveData = mApiRepository!!.getSocietyCityBlockApi(
                mContext,
                authToken,
                type,
                index,
                parentSr,
                serchText,
                showLoader
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mCitySocietyBlockLiveData
    }

    fun getUpdateAddress(
        authToken: String,
        partyAddress: String,
        District: String,
        DistrictSr: String,
        Society: String,
        SocietySr: String,
        Block: String,
        BlockSr: String,
        buldingNo: String,
        lat: String,
        long: String,
        accuracy: String,
        locality: String,
        localitySr: String,
        landmark: String,
        partyAcName: String
    ): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mAddressLiveData == null) {
            mAddressLiveData =
                MutableLiveData()
        }
        // This overload also passes coordinates, accuracy, locality and landmark. Arguments reach
        // the repository by position, so changing their order would send values into the wrong
        // parameters.
        if (Utils.isConnected(mContext)) {
            mApiAddressRepository =
                UpdateAddressRepository().getInstance()
            mAddressLiveData = mApiAddressRepository!!.getUpdateAddress(
                mContext,
                authToken,
                partyAddress,
                District,
                DistrictSr,
                Society,
                SocietySr,
                Block,
                BlockSr,
                buldingNo,
                lat,
                long,
                accuracy,
                locality,
                localitySr,
                landmark,
                partyAcName
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mAddressLiveData
    }

    fun getUpdateAddress(
        authToken: String,
        loginKey: String,
        partyAddress: String,
        District: String,
        DistrictSr: String,
        Society: String,
        SocietySr: String,
        Block: String,
        BlockSr: String,
        buldingNo: String
    ): MutableLiveData<ApiResponseModels.VerfyOtpResponse>? {
        if (mAddressLiveData == null) {
            mAddressLiveData =
                MutableLiveData()
        }
        // This shorter overload adds loginKey and leaves out the location fields; it writes to the
        // same mAddressLiveData as the longer one.
        if (Utils.isConnected(mContext)) {
            mApiAddressRepository =
                UpdateAddressRepository().getInstance()
            mAddressLiveData = mApiAddressRepository!!.getUpdateAddress(
                mContext,
                authToken,
                loginKey,
                partyAddress,
                District,
                DistrictSr,
                Society,
                SocietySr,
                Block,
                BlockSr,
                buldingNo
            )
        } else {
            val retryDialog = RetryDialog(mContext, 1)
            retryDialog.setOnRetryButtonClickListener { retryDialog.dismiss() }
            retryDialog.show()
        }
        return mAddressLiveData
    }
}
