package com.miretra.ApiClient

import java.io.Serializable
import java.util.ArrayList

object ApiResponseModels {

    // Response model for the PAN and Aadhaar card lookup
    data class PanAadharCardResponse(
        val errorCode:  String,
        val errors:     String,
        val hasErrors:  Boolean,
        val response:   PanAadharCardResponse.Response
    ) : Serializable {
        /**
         * Nested types must also be Serializable, or serializing the outer response throws
         * NotSerializableException; ArrayList is a concrete Serializable list.
         */
        data class Response(
            var objAdharLst: ArrayList<PanAadharCardResponse.Response.ObjAdharLst>,
            val objPanLst:   ArrayList<PanAadharCardResponse.Response.ObjPanLst>
        ) : Serializable {
            /**
             * Every field defaults to an empty string, so Kotlin also generates a no-argument
             * constructor.
             */
            data class ObjAdharLst(
                var cBy:             String = "",
                var _id:             String  = "",
                var erpID:           String  = "",
                var adharNo:         String  = "",
                var adharBackPicUrl: String  = "",
                var adharFrontPicUrl: String = "",
                var status:          String  = "",
            ) : Serializable
            /**
             * All defaults are empty strings, giving a no-argument constructor too.
             */
            data class ObjPanLst(
                var cBy:           String = "",
                var _id:           String  = "",
                var erpID:         String  = "",
                var panNo:         String  = "",
                var panPicUrl:     String  = "",
                var status:        String  = "",
            ) : Serializable
        }
    }

}
