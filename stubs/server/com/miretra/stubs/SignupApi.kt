/*
 * The API stand-in's registration, profile and dashboard endpoints:
 * OTP check for a new number, sign-up, dealer check, referral (entrant) claim, dashboard banners and
 * the files they point at, profile update.
 */
package com.miretra.stubs

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/** A banner the dashboard lists; url is a path on this stand-in (or a video link for type 3). */
class Banner(val sr: String, val name: String, val type: String, val url: String, val thumbnail: String)

/** What the stand-in keeps for these endpoints. */
class SignupState {
    /** Numbers whose registration OTP was verified and that may now sign up. */
    val verified = HashSet<String>()

    /** Referral codes each party has claimed. */
    val entrantClaims = HashMap<String, String>()
    val entrantPoints = 100

    /** Banner types as the app reads them: 1/5 web page or PDF, 2 browser, 3 YouTube, 4 image. */
    val banners = arrayListOf(
        Banner("1", "Painting offers", "1", "files/offers.html", "files/banner.png"),
        Banner("2", "Shade catalogue", "5", "files/catalogue.pdf", "files/banner.png"),
        Banner("3", "How to apply primer", "3", "https://www.youtube.com/watch?v=StandInVideo", "files/banner.png"),
        Banner("4", "Festive poster", "4", "files/banner.png", "files/banner.png")
    )

    /** The files the banners point at, served under files/. */
    val files = mapOf(
        "files/offers.html" to ("text/html" to
            "<html><body><h1>Painting offers</h1><p>Earn double points on every coupon this month.</p></body></html>".toByteArray()),
        "files/catalogue.pdf" to ("application/pdf" to pdf("Shade catalogue")),
        "files/banner.png" to ("image/png" to java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC"))
    )
}

/** A one-page PDF showing [title]. */
private fun pdf(title: String): ByteArray {
    val content = "BT /F1 24 Tf 72 720 Td ($title) Tj ET"
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

internal fun ApiStub.signupRoutes() {
    route("AppApi/mobileLoginVerifyRegisterOTPMongo") { c ->
        val mobile = c.str("mobile")
        when {
            c.str("otp").isEmpty() || c.state.otps[mobile] != c.str("otp") -> fail("Invalid OTP.")
            c.state.byMobile(mobile) != null -> fail("Mobile already registered.")
            else -> {
                c.state.otps.remove(mobile)
                c.state.signup.verified.add(mobile)
                ok("OTP verified.")
            }
        }
    }
    // Sign-up after the registration OTP, or from a Google account (EmailID given).
    route("AppApi/mobileLoginSignUpMongo") { c ->
        val mobile = c.str("mobile")
        when {
            c.state.byMobile(mobile) != null -> fail("Mobile already registered.")
            mobile !in c.state.signup.verified && c.str("EmailID").isEmpty() -> fail("Mobile not verified.")
            c.str("Name").isBlank() -> fail("Please enter name.")
            else -> {
                c.state.signup.verified.remove(mobile)
                val user = c.state.register(mobile, c.str("countryCode"), c.str("countryName"), c.str("Name"),
                    c.str("EmailID"), c.str("gender"), c.str("groupName"))
                user.party["refByErpID"] = c.str("refByErpID")
                // The dealer named at sign-up is the referrer, as updateJoingDetails_Mongo keeps it.
                c.state.byPartySr(c.str("refByErpID"))?.let { ref ->
                    user.party["refMobile"] = ref.mobile
                    user.party["partyRefByErpIdName"] = ref.party["partyAcName"]
                }
                user.party["referralCode"] = c.str("referralCode")
                ok(mapOf("partySr" to user.partySr, "loginKey" to user.loginKey, "userID" to user.userID))
            }
        }
    }
    // A mobile that is no Dealer party answers sr "0", which the app reads as "no such dealer".
    route("AppApi/checkValidDealer") { c ->
        val dealer = c.state.byMobile(c.str("mobile"))?.takeIf { it.party["groupName"] == "Dealer" }
        ok(mapOf("sr" to (dealer?.partySr ?: "0"), "partyAcName" to (dealer?.party?.get("partyAcName") ?: ""),
            "partyMobile" to c.str("mobile")))
    }
    // The referral code a new user names after sign-up: a registered influencer's code, once per user.
    route("Marketing/addUpdateEntrantClaim") { c ->
        val user = c.user
        val code = c.str("InfluencerCouponNo").trim()
        when {
            user.partySr in c.state.signup.entrantClaims ->
                ok(mapOf("status" to "Referral code already applied.", "pointsEarned" to "0", "result" to "0"))
            code !in c.state.influencer.registered.values ->
                ok(mapOf("status" to "Invalid referral code.", "pointsEarned" to "0", "result" to "0"))
            else -> {
                c.state.signup.entrantClaims[user.partySr] = code
                c.state.wallet.credit(user, c.state.signup.entrantPoints.toDouble(), "Referral code", code)
                ok(mapOf("status" to "Referral code applied.", "pointsEarned" to c.state.signup.entrantPoints.toString(), "result" to "1"))
            }
        }
    }
    route("Distribution/getBannerAccountGroupRefLst") { c ->
        c.user
        val base = System.getProperty("api.base.url")
        val size = c.str("pgSize").toIntOrNull() ?: 30
        val page = c.state.signup.banners.drop(((c.str("index").toIntOrNull() ?: 1) - 1) * size).take(size)
        ok(mapOf("index" to c.str("index"), "pgSize" to c.str("pgSize"), "totalRecords" to c.state.signup.banners.size.toString(),
            "objLst" to page.map {
                mapOf("sr" to it.sr, "bannerSr" to it.sr, "bannerName" to it.name, "bannerType" to it.type,
                    "imgUrl" to (if (it.url.startsWith("files/")) base + it.url else it.url),
                    "thmbnailUrl" to base + it.thumbnail, "isActive" to true)
            }))
    }
    for (path in SignupState().files.keys) {
        route(path) { c ->
            val (type, bytes) = c.state.signup.files.getValue(path)
            MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
        }
    }
    route("Distribution/updateUserInfoMongo") { c ->
        val party = c.user.party
        if (c.str("name").isBlank()) return@route fail("Please enter name.")
        @Suppress("UNCHECKED_CAST")
        val contact = (party["objContactLst"] as MutableList<MutableMap<String, Any?>>)[0]
        contact["personName"] = c.str("name")
        contact["emailID"] = c.str("email")
        contact["contactGender"] = c.str("gender")
        party["partyEmailID"] = c.str("email")
        party["dob"] = c.str("dob")
        party["doa"] = c.str("doa")
        ok("Profile updated successfully.")
    }
}
