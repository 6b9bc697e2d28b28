package com.miretra.ApiClient

import java.io.Serializable

/**
 * Only a namespace with no state. The nested classes are not inner, so they hold no reference to
 * it and it need not be Serializable.
 */
class ApiResponseModels {

    /**
     * Every field must be serializable too, which is why UserList implements Serializable; only
     * srno has a default.
     */
    class Response(
        var srno: Int = 0,
        var appApiuserLst: List<UserList>,
        var tokenKey: String
    ) : Serializable {

        /**
         * With no serialVersionUID declared, adding, removing or renaming a field changes the
         * computed one, so older serialized copies fail to load.
         */
        class UserList(
            var partyAcTBSr: String = "",
            var contactPersonTBSr: String = "",
            var customerEmail: String = "",
            var customerName: String = "",
            var partyAcName: String = "",
            var partyAddress: String = "",
            var partyLocation: String = "",
            var partyLocationSr: String = "",
            var partyCity: String = "",
            var districtSr: String = "",
            var societySr: String = "",
            var blockSr: String = "",
            var block: String = "",
            var buildingno: String = "",
            var mobileCountry: String = "",
            var society: String = "",
            var partyState: String = "",
            var partyCountry: String = "",
            var partyPinCode: String = "",
            var parentID: String = "",
            var loginKey: String = "",
            var partyLocalitySr: String = "",
            var lati: String = "",
            var longti: String = "",
            var accuracy: String = "",
            var partyLandmark: String = "",
            var gender: String = "",
            var imgUrl: String = "",
            var customerMobile: String = "",
            var erpName: String = "",
            var aliasName: String = "",
            var dob: String = "",
            var doa: String = "",
            var designationName: String = ""
        ) : Serializable
    }
}
