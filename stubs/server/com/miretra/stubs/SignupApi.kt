/*
 * The API stand-in's registration, profile and dashboard endpoints (jobs J3, J6, J7, J10, J20).
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class SignupState

internal fun ApiStub.signupRoutes() {
}
