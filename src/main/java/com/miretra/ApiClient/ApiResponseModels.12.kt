package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

/**
 * Serves only as a namespace. The nested classes are not inner, so they hold no reference to an
 * instance of this class.
 */
class ApiResponseModels {

    /**
     * Java serialization needs every field's type to be Serializable too. The nested Response must
     * keep that marker, or writing this object throws NotSerializableException.
     */
    data class BannerListReponse(
        val errorCode: String,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * objLst is typed as ArrayList, which is Serializable, rather than the List interface.
         */
        data class Response(
            val accountGroupSr: String,
            val accountSr: String,
            val bannerSr: String,
            val bannerType: String,
            val groupTBSr: String,
            val index: String,
            val isActive: String,
            val isDownload: Boolean,
            val loginID: String,
            val objLst: ArrayList<ObjLst>,
            val parentID: String,
            val pgSize: String,
            val searchTxt: String,
            val status: String,
            val totalRecords: String,
            val userID: String
        ) : Serializable
    }

    /**
     * Holds no state of its own and only scopes the nested types.
     */
    class PointsHistoryResponse : Serializable {
        class Response : Serializable {
            data class ObjParty(
                val erpName: String,
                val gstNo: String,
                val panNo: String,
                val partyAcAliasName: String,
                val partyAcName: String,
                val partyAcSr: String,
                val partyAddress: String,
                val partyAddress2: String,
                val partyCity: String,
                val partyCitySr: String,
                val partyCountry: String,
                val partyCountrySr: String,
                val partyEmail: String,
                val partyLocation: String,
                val partyMobile: String,
                val partyPinCode: String,
                val partyState: String,
                val partyStateSr: String,
                val type: String,
                val underAccountGroup: String,
                val userID: String
            ) : Serializable
        }
    }

}
