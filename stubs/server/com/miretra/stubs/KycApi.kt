/*
 * The API stand-in's KYC endpoints (jobs J12-J15): bank account, joining referrer, PAN and Aadhaar.
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class KycState

internal fun ApiStub.kycRoutes() {
}
