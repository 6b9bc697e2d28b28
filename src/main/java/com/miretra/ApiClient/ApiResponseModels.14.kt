package com.miretra.ApiClient

import java.io.Serializable

public class ApiResponseModels
{


    public class BannerListReponse : Serializable
    {
        // isActive is a String here but a Boolean in ObjLst, so copying between them needs a
        // conversion.
        class Response(val accountGroupSr: String, val bannerSr: String, val bannerType: String, val isActive: String, val parentID: String, val userID: String) : Serializable
        {
            // Nested, not inner, so ObjLst holds no Response reference and serializes alone;
            // equality compares all fields.
            data class ObjLst(
                val accountGroupAlias: String,
                val accountGroupName: String,
                val accountGroupSr: String,
                val bannerName: String,
                val bannerSr: String,
                val bannerType: String,
                val bannerTypeStr: String,
                val docUrl: String,
                val groupAliasName: String,
                val groupName: String,
                val groupSr: String,
                val imgUrl: String,
                val isActive: Boolean,
                val isChecked: Boolean,
                val orderBy: String,
                val parentID: String,
                val remarks: String,
                val rowNumber: String,
                val sr: String,
                val thmbnailUrl: String,
                val userID: String,
                val youTubeUrl: String
            ) : Serializable
        }
    }

    // Serializing this also serializes value, so ValueResponse must be Serializable too.
    class AddBankResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var value: ValueResponse
        ) : Serializable {
        data class Response(
            var status: String,
            var demandSr:String,
            var sr:String,
            var result: String

        ) : Serializable
    }



}
