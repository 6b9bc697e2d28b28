package com.miretra.ApiClient

import java.io.Serializable

class ApiResponseModels {

    class PointsHistoryResponse : Serializable {
        /**
         * Private val with no setter, so only reflection can set this. Otherwise it stays null.
         */
        private val response: Response? = null

        /**
         * Every constructor property, private ones included, goes into equals, hashCode and
         * toString. Java serialization of this object also needs ObjCmp and ObjParty to be
         * Serializable.
         */
        data class Response(
            private val closingPoints: String,
            private val fromDate: String,
            private val objCmp: ObjCmp,
            private val objLst: ArrayList<ObjLst>,
            private val objParty: ObjParty,
            private val openingEarned: String,
            private val openingPoint: String,
            private val openingRedeem: String,
            private val toDate: String,
            private val couponPoints: String,
            private val lastCouponPoints: String,
            private val totalPointsEarn: String,
            private val totalPointsRedeem: String,
            private val lastRedeemedPoints: String,
            private val totalRecords: String
        ) : Serializable {

            data class ObjLst(
                val date: String,
                val sr: String,
                val id: String,
                val vchType: String,
                val vchNo: String,
                val party: String,
                val cashBackAmt: String,
                val partyAcTBSr: String,
                val pointsEarned: String,
                val pointsRedeemed: String,
                val closingPoints: String,
                val type: String,
                val qty: String,
                val couponPt: String,
                val itemName: String,
                var mDate: String,
                var cDt: String
            ) : Serializable

        }
    }
}
