/*
 * The API stand-in's address endpoints: the address form's planner template, the
 * places a pincode lies in, saving the planner address into the party record, the district /
 * society / block lists, and saving the address picked on the map screen.
 */
package com.miretra.stubs

import com.google.gson.JsonObject

/** A pincode and the places it lies in (each as its sr and name). */
class Pin(val sr: String, val countrySr: String, val country: String, val stateSr: String, val state: String,
          val citySr: String, val city: String)

/** A district (type 1, parentSr "0"), a society of a district (type 2) or a block of a society (type 3). */
class Locality(val type: String, val sr: String, val areaName: String, val parentSr: String, val underArea: String,
               val city: String, val state: String, val country: String = "India")

/** What the stand-in keeps for these endpoints: the data it ships. */
class AddressState {
    /** The address form's rows in order. fieldType 0 rows are filled from the pincode (isDisable 1:
     *  locked), fieldType 1 rows are typed (isDisable 0: required). */
    val template = listOf(
        row("1", "Country", "CTRY", "0", "1"), row("2", "State", "STAT", "0", "1"),
        row("3", "City", "CITY", "0", "1"), row("4", "Pincode", "PIN", "0", "1"),
        row("5", "Area", "AREA", "1", "0"))

    val pincodes = mapOf(
        "411001" to Pin("5001", "91", "India", "27", "Maharashtra", "201", "Pune"),
        "400001" to Pin("5002", "91", "India", "27", "Maharashtra", "202", "Mumbai"),
        "560001" to Pin("5003", "91", "India", "29", "Karnataka", "203", "Bengaluru"))

    val localities = listOf(
        Locality("1", "201", "Pune", "0", "Maharashtra", "Pune", "Maharashtra"),
        Locality("1", "202", "Mumbai", "0", "Maharashtra", "Mumbai", "Maharashtra"),
        Locality("1", "203", "Bengaluru", "0", "Karnataka", "Bengaluru", "Karnataka"),
        Locality("2", "301", "Green Park Society", "201", "Pune", "Pune", "Maharashtra"),
        Locality("2", "302", "Lake View Residency", "201", "Pune", "Pune", "Maharashtra"),
        Locality("2", "303", "Sea Breeze Apartments", "202", "Mumbai", "Mumbai", "Maharashtra"),
        Locality("2", "304", "Palm Grove", "203", "Bengaluru", "Bengaluru", "Karnataka"),
        Locality("3", "401", "Block A", "301", "Green Park Society", "Pune", "Maharashtra"),
        Locality("3", "402", "Block B", "301", "Green Park Society", "Pune", "Maharashtra"))

    private fun row(sr: String, name: String, code: String, fieldType: String, isDisable: String) = mapOf(
        "sr" to sr, "id" to sr, "allocationName" to name, "allocationCode" to code, "allocationLevel" to sr,
        "fieldType" to fieldType, "isDisable" to isDisable, "textValue" to "", "textValueSr" to "", "erpId" to "",
        "isOpen" to true, "isON" to true, "isDropDown" to false)
}

private fun JsonObject.s(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

internal fun ApiStub.addressRoutes() {
    route("distribution/getPlannerTemplate") { c ->
        c.user
        val template = c.state.address.template
        ok(mapOf("lastSyncDt" to "", "objAreaPlannerTemplate" to template, "objCountryPlannerTemplate" to template))
    }
    // The places above a pincode, one per picked template row: country, state, city and the pincode.
    route("distribution/getParentByPincode") { c ->
        c.user
        val code = c.str("searchTxt")
        val pin = c.state.address.pincodes[code] ?: return@route fail("Invalid Pincode.")
        val parents = listOf(pin.countrySr to pin.country, pin.stateSr to pin.state, pin.citySr to pin.city, pin.sr to code)
            .zip(c.state.address.template) { (sr, name), row ->
                mapOf("areaSr" to sr, "areaName" to name, "erpId" to sr, "allocationSr" to row["sr"],
                    "allocationName" to row["allocationName"], "allocationCode" to row["allocationCode"],
                    "allocationLevel" to row["allocationLevel"], "fieldType" to row["fieldType"], "allocLevelType" to "")
            }
        ok(mapOf("sr" to pin.sr, "userID" to c.str("sr"), "countryId" to pin.countrySr, "type" to "Pincode",
            "countryName" to pin.country, "countrySr" to pin.countrySr, "stateName" to pin.state, "stateSr" to pin.stateSr,
            "pinCodeName" to code, "objCountryPlanner" to mapOf("objParentLst" to parents, "objAllocations" to emptyList<Any>()),
            "objAreaPlanner" to mapOf("objParentLst" to emptyList<Any>(), "objAllocations" to emptyList<Any>())))
    }
    // The planner address: its rows replace the party's saved rows of the same addressType, and the
    // address lines, landmark and pincode's places become the party's address. sr "0" is the caller.
    route("distribution/updatePartyAcAddressMongoOnly") { c ->
        val user = c.user
        val sr = c.str("sr")
        val party = (if (sr == "" || sr == "0") user else c.state.byPartySr(sr) ?: return@route fail("Party not found.")).party
        val code = c.body.getAsJsonObject("pincodeData")?.s("pinCode") ?: ""
        val pin = c.state.address.pincodes[code] ?: return@route fail("Invalid Pincode.")
        val rows = c.body.getAsJsonArray("objAreaPlanner")?.map { it.asJsonObject } ?: emptyList()
        val types = rows.map { it.s("addressType") }.toSet()
        @Suppress("UNCHECKED_CAST")
        val saved = party["objPincodeAddress"] as MutableList<Any?>
        saved.removeAll { (it as Map<*, *>)["addressType"] in types }
        rows.forEachIndexed { i, r ->
            saved.add(mapOf("sr" to "${party["sr"]}${r.s("addressType")}$i", "addressType" to r.s("addressType"),
                "allocationCode" to r.s("allocationCode"), "allocationLevel" to r.s("allocationLevel"),
                "allocationName" to r.s("allocationName"), "allocationSr" to r.s("sr"), "allocLevelType" to r.s("allocLevelType"),
                "areaName" to r.s("allocationVal"), "areaSr" to r.s("allocationAreaTBSr"), "fieldType" to r.s("fieldType"),
                "partyACTBSr" to party["sr"]))
        }
        party.putAll(mapOf("partyAddress" to listOf(c.str("addressLin1"), c.str("addressLin2")).filter { it.isNotBlank() }.joinToString(", "),
            "partyLandmark" to c.str("partyLandmark"), "partyPinCode" to code, "pincodeSr" to pin.sr,
            "partyCity" to pin.city, "partyState" to pin.state, "partyCountry" to pin.country))
        ok("Address updated.")
    }
    route("Distribution/getDistrictList") { c ->
        c.user
        ok(mapOf("objLocationLst" to c.state.address.localities.filter {
            it.type == c.str("type") && it.parentSr == c.str("parentSr") && it.areaName.contains(c.str("serchText"), true)
        }))
    }
    // The map screen's address: each value sent is stored under the party field that holds it.
    route("Distribution/UpdateAddress") { c ->
        val user = c.user
        val fields = mapOf("partyAddress" to "partyAddress", "District" to "partyCity", "DistrictSr" to "districtSr",
            "Society" to "society", "SocietySr" to "societySr", "Block" to "block", "BlockSr" to "blockSr",
            "buldingNo" to "buildingno", "lat" to "lati", "long" to "longti", "accuracy" to "accuracy",
            "locality" to "partyLocation", "localitySr" to "partyLocalitySr", "landmark" to "partyLandmark",
            "partyAcName" to "partyAcName")
        for ((key, field) in fields) if (c.body.has(key)) user.party[field] = c.str(key)
        ok(mapOf("partySr" to user.partySr, "loginKey" to user.loginKey, "userID" to user.userID))
    }
}
