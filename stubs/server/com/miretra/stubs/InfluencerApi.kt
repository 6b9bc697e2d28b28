/*
 * The API stand-in's influencer endpoints (job J19).
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class InfluencerState

internal fun ApiStub.influencerRoutes() {
}
