package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {


    /**
     * Serializable applies to the whole graph, so Response and every ObjLocationLst element must
     * also be Serializable, or writing this object throws NotSerializableException.
     */
    data class CitySocietyBlockResponse(
        val errorCode: String,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        data class Response(
            val appApiuserLst: String,
            val lstUpDate: String,
            val objDelGroups: String,
            val objDelItems: String,
            val objItemGroup: String,
            val objItemLst: String,
            val objLocationLst: ArrayList<ObjLocationLst>,
            val objorderOnceList: String,
            val objsubscriptionList: String,
            val requestNo: String,
            val status: String,
            val tokenKey: String,
            val userLst: String,
            val voipCallBackNumber: String
        ) : Serializable
    }
}
