/*
 * The API stand-in's wallet, coupon and ledger endpoints (jobs J6-J8, J16-J18).
 */
package com.miretra.stubs

import java.util.Date

/** A points ledger entry: points earned (positive) or spent (negative). */
class PointEntry(val sr: String, val date: Date, val points: Double, val description: String, val code: String)

/** What the stand-in keeps for these endpoints. */
class WalletState {
    /** Points entries per party (partySr), oldest first. */
    val points = HashMap<String, ArrayList<PointEntry>>()

    /** The money (INR) a party holds in its wallet. */
    val money = HashMap<String, Double>()

    fun pointsOf(user: StubUser) = points[user.partySr]?.sumOf { it.points } ?: 0.0

    /** Records points earned by a claim (coupon, influencer or referral code). */
    fun credit(user: StubUser, points: Double, description: String, code: String): PointEntry {
        val list = this.points.getOrPut(user.partySr) { ArrayList() }
        return PointEntry((list.size + 1).toString(), Date(), points, description, code).also { list.add(it) }
    }
}

internal fun ApiStub.walletRoutes() {
}
