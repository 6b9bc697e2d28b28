/*
 * The API stand-in's wallet, coupon and ledger endpoints (jobs J6-J8, J16-J18).
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class WalletState

internal fun ApiStub.walletRoutes() {
}
