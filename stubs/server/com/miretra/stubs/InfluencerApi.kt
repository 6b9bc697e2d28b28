/*
 * The API stand-in's influencer endpoints: whether the caller is registered as an
 * influencer, and registering with an influencer code (which earns points in the points ledger).
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class InfluencerState {
    /** The influencer codes the stand-in knows (shipped data). */
    val codes = arrayListOf("INF2024", "INF5050", "INF7788")

    /** The code each registered influencer (partySr) registered with. */
    val registered = HashMap<String, String>()
}

internal fun ApiStub.influencerRoutes() {
    route("Marketing/checkInfluencerClaim") { c ->
        val code = c.state.influencer.registered[c.user.partySr]
        if (code != null) ok(mapOf("status" to "Registered as influencer", "couponNo" to code, "result" to "1"))
        else ok(mapOf("status" to "Not registered as influencer", "couponNo" to "", "result" to "0"))
    }
    route("Marketing/addUpdateInfluencerClaim") { c ->
        val user = c.user
        val code = c.str("ReferralCouponNo").trim()
        val points = c.str("PointsEarned").toDoubleOrNull() ?: 0.0
        when {
            user.partySr in c.state.influencer.registered ->
                ok(mapOf("status" to "Already registered as influencer.", "pointsEarned" to "0", "result" to "0"))
            code !in c.state.influencer.codes ->
                ok(mapOf("status" to "Invalid influencer code.", "pointsEarned" to "0", "result" to "0"))
            else -> {
                c.state.influencer.registered[user.partySr] = code
                c.state.wallet.credit(user, points, "Influencer registration", code)
                ok(mapOf("status" to "Registered as influencer successfully.", "pointsEarned" to c.str("PointsEarned"),
                    "result" to "1"))
            }
        }
    }
}
