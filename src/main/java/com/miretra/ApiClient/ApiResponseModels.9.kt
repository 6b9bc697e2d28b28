package com.miretra.ApiClient

import java.io.Serializable

/**
 * A data class needs at least one constructor property, which DummyValue provides.
 */
data class ApiResponseModels(private val DummyValue: String) {

    data class AddToCart(
        val type: String,
        val ProductId: String,
        val Quantity: String,
        val price: String,
        val totalprice: Double,
        val Discount: String,
        val startdate: String,
        val deliveriesCount: String,
        val repeatDay: String,
        val Imgurl: String,
        val ProductName: String,
        val isSubscription: String,

        val unit: String,
        val skuNo: String,             // SKU No
        val itemTbSr: String,
        val deliveryDate: String,
        val mrp: String,        // MRP
        val sizeName: String,
        val packName: String,
        val packSize: String,          // Pack size
        val packQty: String,           // Pack Quantity
        val demandQty: String,
        val systemQty: String
    ) {
        /**
         * Declared in the body rather than the constructor, so id is left out of equals, hashCode,
         * toString and copy; a copy() starts with id 0.
         */
        var id: Int = 0
    }

    // ───────────────────────────────────────────────────────────────────────────────────────
    // Points History Response
    // ───────────────────────────────────────────────────────────────────────────────────────
    data class PointsHistoryResponse(
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {

        /**
         * Java serialization of this object also needs objCmp, objParty and every objLst element
         * to be Serializable. Being a plain class, Response compares by identity.
         */
        @Suppress("SpellCheckingInspection")
        class Response(
            val closingPoints: String,
            val fromDate: String,
            val objCmp: ObjCmp,
            val objLst: ArrayList<ObjLst>,
            val objParty: ObjParty,
            val openingEarned: String,
            val openingPoint: String,
            val openingRedeem: String,
            val toDate: String,
            val couponPoints: String,
            val lastCouponPoints: String,
            val totalPointsEarn: String,
            val totalPointsRedeem: String,
            val lastRedeemedPoints: String,
            val totalRecords: String
        ) : Serializable

    }
}
