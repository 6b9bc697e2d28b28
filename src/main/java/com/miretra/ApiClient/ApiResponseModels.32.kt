package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    data class InfluencerRegisterStatusResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable{
        /**
         * Must stay Serializable, or serializing the enclosing response throws
         * NotSerializableException.
         */
        data class Response(
            val status:String,
            val pointsEarned:String,
            val result:String
        ):Serializable
    }

}
