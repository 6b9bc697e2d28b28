/*
 * The API stand-in's data: users and their party records, and the OTPs it sent. A new StubState
 * holds only the data the stand-in ships (one registered painter and one dealer).
 */
package com.miretra.stubs

/** A registered user. party is the record getAccountPartyACDetailsN1Mongo serves, as stored. */
class StubUser(val mobile: String, val partySr: String, var loginKey: String) {
    val userID: String get() = partySr

    /** Keys of earlier logins: a login on another device ends the session that used them. */
    val retiredKeys = ArrayList<String>()
    val party = LinkedHashMap<String, Any?>()
}

class StubState {
    val users = ArrayList<StubUser>()
    val otps = HashMap<String, String>()
    val kyc = KycState()
    val wallet = WalletState()
    val influencer = InfluencerState()
    val address = AddressState()
    val signup = SignupState()
    private var nextSr = 1001

    /** The version code of the app the stand-in publishes (the build's own: no update due). */
    var appVersionCode = "1"

    init {
        register("9876543210", "91", "India", "Ravi Kumar", "ravi.kumar@example.com", "1", "Painter")
        register("9812345678", "91", "India", "Sharma Paints", "", "", "Dealer")
    }

    fun newKey(sr: String) = "key-$sr-" + java.util.UUID.randomUUID().toString().take(8)

    /** A new session: the user's earlier key stops working. */
    fun login(user: StubUser) {
        user.retiredKeys.add(user.loginKey)
        user.loginKey = newKey(user.partySr)
        user.party["loginKey"] = user.loginKey
    }

    fun byMobile(mobile: String) = users.firstOrNull { it.mobile == mobile }

    fun byPartySr(sr: String) = users.firstOrNull { it.partySr == sr }

    /** Creates a user and its party record; loginKey is the token the app sends afterwards. */
    fun register(mobile: String, countryCode: String, countryName: String, name: String, email: String,
                 gender: String, groupName: String): StubUser {
        val sr = (nextSr++).toString()
        val user = StubUser(mobile, sr, newKey(sr))
        user.party.putAll(mapOf(
            "sr" to sr, "userID" to sr, "primaryContactPersonTBSr" to "5$sr", "partyAcName" to name,
            "erpName" to "P$sr", "aliasName" to name, "groupName" to groupName, "loginKey" to user.loginKey,
            "parentID" to "1", "partyMobile" to mobile, "partyEmailID" to email, "partyCountry" to countryName,
            "partyAddress" to "", "partyState" to "", "partyCity" to "", "partyPinCode" to "", "partyLandmark" to "",
            "designation" to groupName, "partyGroupName" to groupName, "dob" to "", "doa" to "", "imgUrl" to "",
            "objContactLst" to arrayListOf(mutableMapOf<String, Any?>("personName" to name, "emailID" to email,
                "mobile" to mobile, "mobileCountry" to countryCode, "contactGender" to gender)),
            "objPincodeAddress" to ArrayList<Any>(), "objBankLst" to ArrayList<Any>(), "objImgLst" to ArrayList<Any>()
        ))
        users.add(user)
        return user
    }
}
