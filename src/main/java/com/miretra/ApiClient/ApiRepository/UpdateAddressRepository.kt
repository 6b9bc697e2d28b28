/*
 * Sends a changed address in one of two forms and hands back the reply through deliver, always
 * with the loader shown. Both overloads start from the eight shared keys built by addressMap. The
 * longer one adds position, accuracy, locality, landmark and account name; the shorter one adds
 * only loginKey. Both post to the same call and expect the same reply type.
 */
package com.miretra.ApiClient.ApiRepository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.miretra.ApiClient.ApiClient
import com.miretra.ApiClient.ApiInterface
import com.miretra.ApiClient.ApiResponseModels
import com.miretra.ApiClient.ApiUrls
import com.miretra.Utils.AppLog

class UpdateAddressRepository {
    private var mRepository: UpdateAddressRepository? = null
    private val apiInterface = ApiClient.createService(ApiInterface::class.java)

    fun getInstance(): UpdateAddressRepository {
        if (mRepository == null) {
            mRepository = UpdateAddressRepository()
        }
        return mRepository as UpdateAddressRepository
    }

    fun getUpdateAddress(context: Context, authToken: String, partyAddress: String, District: String, DistrictSr: String,
                         Society: String, SocietySr: String, Block: String, BlockSr: String, buldingNo: String,
                         lat: String, long: String, accuracy: String, locality: String, localitySr: String,
                         landmark: String, partyAcName: String): MutableLiveData<ApiResponseModels.VerfyOtpResponse> {
        // Keys keep their exact spelling, such as District and buldingNo, so changing a spelling
        // changes the JSON that is sent.
        val map = addressMap(partyAddress, District, DistrictSr, Society, SocietySr, Block, BlockSr, buldingNo)
        // Coordinates and accuracy arrive as strings and are sent without being parsed.
        map["lat"] = lat
        map["long"] = long
        map["accuracy"] = accuracy
        map["locality"] = locality
        map["localitySr"] = localitySr
        map["landmark"] = landmark
        map["partyAcName"] = partyAcName
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getUpdateAddressApi(authToken, ApiUrls.getJSONRequestBody(map)), true)
    }

    fun getUpdateAddress(context: Context, authToken: String, loginKey: String, partyAddress: String, District: String,
                         DistrictSr: String, Society: String, SocietySr: String, Block: String, BlockSr: String,
                         buldingNo: String): MutableLiveData<ApiResponseModels.VerfyOtpResponse> {
        val map = addressMap(partyAddress, District, DistrictSr, Society, SocietySr, Block, BlockSr, buldingNo)
        // The shorter request has no lat, long or accuracy keys at all, rather than empty ones.
        map["loginKey"] = loginKey
        AppLog.printLog("RequestMap", Gson().toJson(map))
        return deliver(context, apiInterface.getUpdateAddressApi(authToken, ApiUrls.getJSONRequestBody(map)), true)
    }

    /**
     * Builds a fresh HashMap on each call, so the two overloads can add their own keys without
     * affecting each other. HashMap keeps no order, so the JSON key order may differ from this
     * listing.
     */
    private fun addressMap(partyAddress: String, District: String, DistrictSr: String, Society: String, SocietySr: String,
                           Block: String, BlockSr: String, buldingNo: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["partyAddress"] = partyAddress
        map["District"] = District
        map["DistrictSr"] = DistrictSr
        map["Society"] = Society
        map["SocietySr"] = SocietySr
        map["Block"] = Block
        map["BlockSr"] = BlockSr
        map["buldingNo"] = buldingNo
        return map
    }
}
