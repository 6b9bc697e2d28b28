/*
 * The API stand-in's KYC endpoints: bank account, joining referrer, PAN and Aadhaar.
 * The bank account, its photos and the referrer live in the party record (objBankLst, objImgLst,
 * refByErpID/refMobile/partyRefByErpIdName); PAN and Aadhaar records here, one of each per party.
 */
package com.miretra.stubs

/** What the stand-in keeps for these endpoints. */
class KycState {
    /** PAN and Aadhaar records per party (partySr). A record saved by the app waits as "Pending". */
    val pans = HashMap<String, MutableMap<String, Any?>>()
    val aadhars = HashMap<String, MutableMap<String, Any?>>()
    private var nextSr = 1

    fun newSr() = (nextSr++).toString()
}

private val IFSC = Regex("[A-Z]{4}0[A-Z0-9]{6}")

@Suppress("UNCHECKED_CAST")
private fun StubUser.list(key: String) = party[key] as MutableList<Any?>

@Suppress("UNCHECKED_CAST")
private fun StubUser.banks() = list("objBankLst") as MutableList<MutableMap<String, Any?>>

internal fun ApiStub.kycRoutes() {
    // A new account (sr "0") or the party's account of that sr, with its photos; saved details wait for verification.
    route("Distribution/addUpdateBankDetails") { c ->
        c.user
        val party = c.state.byPartySr(c.str("partyAcTBSr")) ?: return@route fail("Party not found.")
        val bank = party.banks().firstOrNull { it["sr"] == c.str("sr") }
            ?: mutableMapOf<String, Any?>("sr" to c.state.kyc.newSr()).also { party.banks().add(it) }
        for (key in listOf("accountName", "accountNumber", "accountType", "bankName", "branchName", "ifscCode",
                "nickName", "swiftCode", "branchAddress")) bank[key] = c.str(key)
        bank["businessNameInBank"] = c.str("BusinessNameInBank")
        bank["status"] = "0"
        party.list("objImgLst").removeAll { (it as Map<*, *>)["bankDetailsTBSr"] == bank["sr"] }
        c.body.getAsJsonArray("imgLst")?.forEach {
            party.list("objImgLst").add(mapOf("bankDetailsTBSr" to bank["sr"], "imgSr" to c.state.kyc.newSr(), "imgUrl" to it.asString))
        }
        ok(mapOf("status" to "0", "demandSr" to "", "sr" to bank["sr"], "result" to "Bank details saved"))
    }
    // Verifies the stored account of that number and IFSC: complete details are verified ("1"), others rejected ("2").
    route("AccountMaster/validateBeneficiaryAccont") { c ->
        c.user
        val bank = c.state.byPartySr(c.str("partyAccountTBSr"))?.banks()
            ?.firstOrNull { it["accountNumber"] == c.str("bankAccNo") && it["ifscCode"] == c.str("IFSCCode") }
            ?: return@route ok(mapOf("stat" to "FAILURE", "statusCode" to "404", "msg" to "Account not found", "statusMessage" to ""))
        val complete = listOf("accountName", "bankName", "branchName").all { (bank[it] as String).isNotBlank() } &&
            IFSC.matches(bank["ifscCode"] as String) && (bank["accountNumber"] as String).matches(Regex("\\d{9,18}"))
        bank["status"] = if (complete) "1" else "2"
        if (complete) ok(mapOf("stat" to "SUCCESS", "statusCode" to "200", "msg" to "Account verified", "statusMessage" to ""))
        else ok(mapOf("stat" to "FAILURE", "statusCode" to "400", "msg" to "Invalid account number or IFSC code", "statusMessage" to ""))
    }
    // The party with that mobile number; sr "0" when there is none.
    route("Autofill/autoFillInvitedByDirect") { c ->
        c.user
        val found = c.state.byMobile(c.str("searchTxt"))
        ok(mapOf("partyAcName" to (found?.party?.get("partyAcName") ?: ""), "partyMobile" to (found?.mobile ?: ""),
            "sr" to (found?.partySr ?: "0")))
    }
    route("distribution/updateJoingDetails_Mongo") { c ->
        c.user
        val party = c.state.byPartySr(c.str("userID")) ?: return@route fail("Party not found.")
        val ref = c.state.byPartySr(c.str("refID")) ?: return@route fail("Referrer not found.")
        party.party["refByErpID"] = ref.partySr
        party.party["refMobile"] = ref.mobile
        party.party["partyRefByErpIdName"] = ref.party["partyAcName"]
        ok("Joining details saved")
    }
    route("AccountMaster/getPanAadharListMongo_App") { c ->
        c.user
        val sr = c.str("partyAcTBSr")
        ok(mapOf("objAdharLst" to listOfNotNull(c.state.kyc.aadhars[sr]), "objPanLst" to listOfNotNull(c.state.kyc.pans[sr])))
    }
    route("AccountMaster/addUpdatePan") { c ->
        c.user
        val pan = c.state.kyc.pans.getOrPut(c.str("partyAcTBSr")) { mutableMapOf("_id" to c.state.kyc.newSr()) }
        pan.putAll(mapOf("cBy" to c.str("userID"), "erpID" to c.str("erpID"), "panNo" to c.str("panNo"),
            "panPicUrl" to c.str("panPicUrl"), "status" to "Pending"))
        ok("Pan card details saved")
    }
    route("AccountMaster/addUpdateAdhar") { c ->
        c.user
        val aadhar = c.state.kyc.aadhars.getOrPut(c.str("partyAcTBSr")) { mutableMapOf("_id" to c.state.kyc.newSr()) }
        aadhar.putAll(mapOf("cBy" to c.str("userID"), "erpID" to c.str("erpID"), "adharNo" to c.str("adharNo"),
            "adharFrontPicUrl" to c.str("adharFrontPicUrl"), "adharBackPicUrl" to c.str("adharBackPicUrl"), "status" to "Pending"))
        ok("Aadhar card details saved")
    }
}
