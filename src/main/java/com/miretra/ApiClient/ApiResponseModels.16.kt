package com.miretra.ApiClient

import java.io.Serializable

/**
 * Nested classes here are not inner, so they hold no reference to this outer class, which
 * therefore need not be Serializable itself.
 */
class ApiResponseModels {
    // Account ledger response with its totals and history entries.
    class AccountLedgerResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {

        /**
         * Amounts stay as strings, so parse them before arithmetic. Java serialization of this
         * class fails unless every objLst element is Serializable.
         */
        data class Response(
            var sr: String,
            var totalDebit: String,
            var totalCredit: String,
            val openingBalance: String,
            val ledgerBalance: String,
            val objLst: java.util.ArrayList<ObjHistoryList>
        ) : Serializable {
            /**
             * Every parameter has a default, so Kotlin also generates a no-argument constructor,
             * and absent fields become empty strings.
             */
            data class ObjHistoryList(
                val billingTBSr: String = "",
                val crDrType: String = "",
                val billDate: String = "",
                val balanceAmt: String = "",
                val totalAmt: String = "",
                val refType: String = "",
                val orderID: String = "",
                val billType: String = "",
                val strBillType: String = "",
                val orderStatus: String = "",
                val itemName: String = "",
                val transactionID: String = "",
                val invoiceNo: String = "",
                val imgUrl: String = "",
                val qty: String = "",
                val unit: String = "",
                val deliveryDate: String = "",
                val orderBillType: String = "",
                val orderStatusInt: String = "",
                val erpName: String = "",
            ) : Serializable
        }
    }
}
