/*
 * The API stand-in's address endpoints (jobs J11, J24).
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class AddressState

internal fun ApiStub.addressRoutes() {
}
