package com.miretra.ApiClient

import java.io.Serializable

object ApiResponseModels {

    class LeadDetailsContactResponse : Serializable {

        class Response : Serializable{

            /**
             * These fields start as null, so readers must handle null, unlike the list classes
             * below, which default to empty strings.
             */
            private var aliasName : String?= null
            private var cBy : String?= null
            private var cDt : String?= null
            private var designation : String?= null
            private var erpName : String?= null
            private var sr : String?= null
            private var doa : String?= null
            private var dob : String?= null
            private var imgUrl : String?= null
            private var mobile : String?= null
            private var emailID : String?= null

            /**
             * Nested rather than inner, so an instance holds no reference to a Response and
             * serializes on its own.
             */
            data class ObjImgLst (
                var bankDetailsTBSr : String = "",
                var imgSr : String = "",
                var imgUrl : String = "",

                ) : Serializable

            /**
             * isDeleted has no default, so every construction must pass it.
             */
            data class ObjContactLst (

                var cBy : String = "",
                val cDt : String = "",
                var contactGender : String = "",
                val designation : String = "",
                var doa : String = "",
                var dob : String = "",
                var emailID : String = "",
                val erpName : String = "",
                val isDeleted : Boolean,
                var mobile : String = "",
                var mobileCountry : String = "",
                val partyAcTBSr : String = "",
                val aliasName : String = "",
                var personName : String = "",
                val sr: String = ""

                ) : Serializable

        }

    }

}
