package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    data class BannerListReponse(
        val response: Response
    ) : Serializable {

        /**
         * Also Serializable because Java serialization writes it as a field of the wrapper; every
         * objLst element must be Serializable too.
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

}
