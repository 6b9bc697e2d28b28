/*
 * The API stand-in's login endpoints: mobile check, OTP by SMS, OTP check, party details.
 */
package com.miretra.stubs

import kotlin.random.Random

internal fun ApiStub.loginRoutes() {
    // A Google sign-in (EmailID given) is matched by its e-mail only, a number login by its mobile.
    route("AppApi/checkMobileUserMongo") { c ->
        val email = c.str("EmailID")
        val user = (if (email.isEmpty()) c.state.byMobile(c.str("mobile")) else c.state.users.firstOrNull {
            it.party["partyEmailID"] == email }) ?: return@route fail("Mobile not found.")
        ok(mapOf("partySr" to user.partySr, "loginKey" to user.loginKey, "userID" to user.userID))
    }
    route("AppApi/mobileSendOtpMongo") { c ->
        val otp = Random.nextInt(1000, 10000).toString()
        c.state.otps[c.str("mobile")] = otp
        println("API stand-in: SMS to ${c.str("mobile")}: <#> Your OTP for SignIn is: $otp")
        ok("OTP sent")
    }
    route("AppApi/mobileLoginVerifyOTPMongo") { c ->
        val mobile = c.str("mobile")
        val user = c.state.byMobile(mobile)
        when {
            c.str("otp").isEmpty() || c.state.otps[mobile] != c.str("otp") -> fail("Invalid OTP.")
            user == null -> fail("Mobile not found.")
            else -> {
                c.state.otps.remove(mobile)
                c.state.login(user)
                ok(mapOf("partySr" to user.partySr, "loginKey" to user.loginKey, "userID" to user.userID))
            }
        }
    }
    // The dashboard's app info: points and wallet, whether this session is still the user's current
    // one (a login on another device retires it), and the app versions the stand-in publishes.
    route("Distribution/getAllInfoMongoNew") { c ->
        val retired = c.state.users.firstOrNull { c.token in it.retiredKeys }
        val user = retired ?: c.user
        ok(mapOf("couponPoints" to c.state.wallet.pointsOf(user).toString(),
            "walletAmt" to (c.state.wallet.money[user.partySr] ?: 0.0).toString(),
            "isValidUser" to (retired == null), "isDataAvailable" to true,
            "appVersionCode" to c.state.appVersionCode, "updateAppVersionCode" to c.state.appVersionCode,
            "appVersionName" to "1.0"))
    }
    route("AccountMaster/getAccountPartyACDetailsN1Mongo") { c ->
        c.user
        val party = c.state.byPartySr(c.str("PartyACSr")) ?: return@route fail("Party not found.")
        mapOf("hasErrors" to false, "errors" to "", "response" to party.party)
    }
}
