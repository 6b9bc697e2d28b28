package com.miretra.ApiClient

import java.io.Serializable

object ApiResponseModels {

    class ProposedPaytmAmountResponseList(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable {

        class Response(
            val objLst: ArrayList<ObjLst>
        ) : Serializable {

            /**
             * Also Serializable: serializing the outer response walks into every ObjLst, and a
             * non-Serializable element throws NotSerializableException.
             */
            class ObjLst(
                var pID: String,
                var cDt: String,
                var type: String,
                var totalAmt: String
            ) : Serializable
        }
    }

    // Paytm value model
    class PayTmValueModel(
        var sr: String,
        var partyName: String,
        val partyAcAddress: String,
        val partyAcTBSr: String,
        val cType: String,
        val debitAmt: String,
        val shortnaration: String
    ) : Serializable


    /**
     * response is typed Any, so serializing this succeeds only if the stored object is
     * Serializable.
     */
    class CommonResponseModel(
        var response: Any,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        val voipCallNo: String,
        var value: ValueResponse
    ) : Serializable

    /**
     * Not Serializable, unlike its neighbours, so it cannot sit inside a serialized object graph.
     */
    data class ImageDoc(
        var imgUrl: String,
        var type: String
    )


    /**
     * The last three fields default to empty strings so callers may omit them; they still count in
     * equals and hashCode.
     */
    data class ObjAreaPlannerForLocation(
        var allocationName: String,
        var allocationCode: String,
        var allocationLevel: String,
        var fieldType: String,
        val sr: String,
        val allocationAreaTBSr: String,
        val allocationVal: String,
        var erpId: String = "",
        val allocLevelType: String = "",
        val addressType: String = ""
    ) : Serializable


    data class FAQModel(
        val heading: String,
        val faqquestion: String,
        val faqanswer: String
    ) : Serializable

}
