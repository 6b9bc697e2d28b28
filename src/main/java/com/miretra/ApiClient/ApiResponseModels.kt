/*
 * Maps the server's JSON replies onto Kotlin types, all nested in one object. Most top-level types
 * are envelopes with hasErrors, errors and often errorCode beside a response payload, whose own
 * nested Response class holds the data. Nearly every value is a String, including amounts, dates,
 * counts and many flags, so arithmetic or true/false tests need explicit parsing. With Gson, a
 * property maps to the key named by its SerializedName annotation, or else to its own name, letter
 * for letter. Whether a Kotlin default applies on parsing depends on whether every constructor
 * parameter has one, since only then does a no-argument constructor exist.
 */
package com.miretra.ApiClient

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Only a namespace for the response types. The nested classes are not inner, so they can be
 * created without an ApiResponseModels instance.
 *
 * None of these Serializable models declares a serialVersionUID. Adding, removing or retyping
 * a field changes the computed one, and instances serialized earlier then fail to read back.
 */
object ApiResponseModels {

    /**
     * The response list rows sit in response.objLst, one ObjLst per row;
     * ProposedPaytmAmountResponse carries a single totals object instead. The type Response in
     * this constructor resolves to the nested class declared inside, not to
     * ApiResponseModels.Response, because a class's own nested classes are looked up first.
     * hasErrors is a non-null Boolean, compiled to a primitive, so a reply without that key reads
     * as false, not null.
     */
    class ProposedPaytmAmountResponseList(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable {

        /**
         * objLst is declared as java.util.ArrayList, which is itself Serializable. An empty JSON
         * array gives an empty list. No parameter has a default, so Gson fills this class without
         * running a constructor, and a missing objLst key leaves the field null despite its
         * non-null type.
         */
        class Response(
            val objLst: ArrayList<ObjLst>
        ) : Serializable {

            class ObjLst(
                var pID: String,
                var cDt: String,
                var type: String,
                var totalAmt: String
            ) : Serializable
        }
    }

    // Paytm value model
    class PayTmValueModel(
        var sr: String,
        var partyName: String,
        val partyAcAddress: String,
        val partyAcTBSr: String,
        val cType: String,
        val debitAmt: String,
        val shortnaration: String
    ) : Serializable


    /**
     * Generic envelope whose response is typed Any, so its runtime class follows the JSON. Read by
     * Gson into Any, a JSON object becomes a map, an array a list, a string a String and a number
     * a Double, e.g. 5 arrives as 5.0. value nests a second hasErrors, errors and errorCode triple
     * inside the envelope. As a plain class, equality is by identity.
     */
    class CommonResponseModel(
        var response: Any,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        val voipCallNo: String,
        var value: ValueResponse
    ) : Serializable

    /**
     * Unlike most types here it is not Serializable, so placing it inside one of the Serializable
     * models would make writing that model fail. equals and hashCode cover both vars, so changing
     * imgUrl after adding an instance to a HashSet leaves it in the wrong bucket.
     */
    data class ImageDoc(
        var imgUrl: String,
        var type: String
    )


    /**
     * Only the last three parameters have defaults, so positional calls must supply the first
     * seven and may stop there, getting "" for erpId, allocLevelType and addressType. Because not
     * every parameter has a default, no no-argument constructor exists; when Gson reads this class
     * it skips the constructor, and those three fields end up null if their keys are absent.
     */
    data class ObjAreaPlannerForLocation(
        var allocationName: String,
        var allocationCode: String,
        var allocationLevel: String,
        var fieldType: String,
        val sr: String,
        val allocationAreaTBSr: String,
        val allocationVal: String,
        var erpId: String = "",
        val allocLevelType: String = "",
        val addressType: String = ""
    ) : Serializable


    /**
     * All three values are val, so an instance cannot be edited after creation; copy(faqanswer =
     * ...) derives a changed one, and equality compares all three strings.
     */
    data class FAQModel(
        val heading: String,
        val faqquestion: String,
        val faqanswer: String
    ) : Serializable

    // Response holder classes returned by the API.
    data class LoginResponse(
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var response: Response?
    ) {
        /**
         * The enclosing LoginResponse declares response nullable, so this object may be absent and
         * the outer field must be null-checked first. The capitalized Pincode is matched as
         * written, so under Gson's default naming it expects the key "Pincode".
         * isbankaccountlinked is a primitive boolean and reads as false when missing.
         * LoginResponse itself is not Serializable, though this class is.
         */
        class Response(
            var partyCode: String,
            var loginType: String,
            var partyName: String,
            var partyAddress: String,
            var mobile1: String,
            var email: String,
            var Pincode: String,
            var password: String,
            var loginKey: String,
            var isbankaccountlinked: Boolean
        ) : Serializable
    }

    /**
     * response is nullable, so the nested values are reachable only through a safe call;
     * response?.isUserVerified == true treats a null response the same as false.
     */
    class VerifyCustomer (
        var response: Response?,
        var hasErrors: Boolean,
        val errors: String,
        var errorCode: String

    ) : Serializable{
        /**
         * isUserVerified and isCustomerRegistered are independent primitive flags, so all four
         * combinations can occur, and a missing key reads as false for either.
         */
        class Response(
            var userID: String,
            var password: String,
            var isUserVerified: Boolean,
            var isCustomerRegistered: Boolean

        ) : Serializable
    }

    /**
     * response is a nullable String here, not an object. If the server sends an object under that
     * key, Gson stops with a JsonSyntaxException because a string was expected; a JSON number or
     * boolean is accepted and stored as its text, e.g. 1 becomes "1".
     */
    class ResendOtp (
        var response: String?,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) :Serializable

    /**
     * Shared error triple reused as the value field of CommonResponseModel and AddBankResponse. As
     * a data class, two instances holding the same three values are equal and hash alike.
     */
    data class ValueResponse(var hasErrors: Boolean, val errors: String, val errorCode: String) : Serializable

    /**
     * No errorCode field exists here, so an errorCode key in the reply is dropped; Gson skips keys
     * that match no field.
     */
    class AccountPayTmVerificationResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable{
        /**
         * All four status values are strings, so statusCode is compared as text: "200" equals
         * "200", but "0200" does not.
         */
        class Response(
            var stat: String,
            var statusCode: String,
            var msg: String,
            var statusMessage: String
        ) : Serializable
    }

    /**
     * Not Serializable, and every property is val. errorCode is Any: a JSON number read by Gson
     * into Any becomes a Double, so 0 arrives as 0.0 and errorCode.toString() gives "0.0", while a
     * JSON string stays a String. response is a plain String, not a nested object.
     */
    data class TransferMoneyResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: String
    )

    /**
     * Single-object counterpart of ProposedPaytmAmountResponseList: response holds one set of
     * totals instead of a list of rows.
     */
    class ProposedPaytmAmountResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable{
        class Response(
            var totalAmount: String,
            var ledgerBalance: String,
            var claimedAmount: String,
            var unClaimedAmount: String
        ) : Serializable
    }

    /**
     * Carries voipCallNo beside the usual triple. No parameter has a default, so there is no
     * no-argument constructor and Gson fills fields directly; a missing response key leaves it
     * null behind a non-null type.
     */
    class AppInfoResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        val voipCallNo: String
    ) : Serializable{
        /**
         * Version values are strings, so comparing them as text misorders multi-digit numbers:
         * "10" < "9" is true lexicographically, whereas "10".toInt() compares above "9".toInt().
         * isRingTheBellOff is a String while isValidUser and isDataAvailable are primitive
         * Booleans; a missing Boolean key reads as false, a missing String key as null.
         */
        class Response(
            var isRingTheBellOff: String,
            var creditLimit: String,
            var reserveBalance: String,
            var branchPartyACTBSr: String,
            var weeklyAmount: String,
            var couponPoints: String,
            var branch: String,
            var walletAmt: String,
            var usableBalance: String,
            var activeSubscriptions: String,
            var appVersionCode: String,
            var updateAppVersionCode: String,
            var appVersionName: String,
            var isValidUser: Boolean,
            var isDataAvailable: Boolean
        ) : Serializable
    }

    /**
     * response is a String here, whereas VerfyOtpResponse holds an object with partySr, loginKey
     * and userID. Parsing a reply with the wrong one of the two classes fails either way with a
     * JsonSyntaxException: an object where a string is expected, or a string where an object is
     * expected.
     */
    class VerfyOtpResponseForRegistration (
        var response: String,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String

    ) : Serializable

    /**
     * Object-shaped counterpart of VerfyOtpResponseForRegistration; its nested data class Response
     * equals another when all three strings match.
     */
    class VerfyOtpResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {
        /**
         * All three values are val, so an instance is fixed once built and copy() derives a
         * changed one. Gson does not check the non-null String types, so a missing loginKey is
         * null and a call like loginKey.length then throws NullPointerException.
         */
        data class Response(
            val partySr: String,
            val loginKey: String,
            val userID: String
        ) : Serializable
    }

    /**
     * Every field must be serializable too, which is why UserList and ObjProposwithdraw implement
     * Serializable. Every parameter has a default, so Kotlin also generates a no-argument
     * constructor; Gson uses it, and a row without objProposwithdraw gets an empty list, not null.
     */
    class Response(
        var srno: Int = 0,
        var appApiuserLst: List<UserList> = ArrayList(),
        var tokenKey: String = "",
        var objProposwithdraw: ArrayList<ObjProposwithdraw> = ArrayList()
    ) : Serializable {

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

        /**
         * One entry of objProposwithdraw. AccountLedgerActivity decrypts both values before use.
         */
        class ObjProposwithdraw(
            var totalAmount: String = "",
            var displayRemarks: String = ""
        ) : Serializable
    }

    /**
     * errorCode is Any, so its runtime class follows the JSON value, with numbers becoming Double
     * under Gson.
     */
    data class PlannerDetailsReposne(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {

        /**
         * objCountryPlanner and objAreaPlanner share the ObjParentList type, so code written for
         * one works unchanged on the other. As data classes all the way down, equals compares the
         * lists element by element, through to each ObjAllocations.
         */
        data class Response(
            val sr: String,
            val userID: String,
            val countryId: String,
            val type: String,
            val countryName: String,
            val stateSr: String,
            val stateName: String,
            val countrySr: String,
            val pinCodeName: String,
            val objCountryPlanner: ObjParentList,
            val objAreaPlanner: ObjParentList
        ) : Serializable {

            /**
             * Both lists hold the same element type. Nothing keeps them in step, so their sizes
             * may differ and either may be empty.
             */
            data class ObjParentList(
                val objParentLst: ArrayList<ObjAllocations>,
                val objAllocations: ArrayList<ObjAllocations>
            ) : Serializable {
                /**
                 * Every value is a non-null String with no default, so a call in code must supply
                 * all nine, in this order unless named arguments are used.
                 */
                data class ObjAllocations(
                    val erpId: String,
                    val areaName: String,
                    val areaSr: String,
                    val allocationSr: String,
                    val allocationName: String,
                    val allocationCode: String,
                    val allocationLevel: String,
                    val fieldType: String,
                    val allocLevelType: String
                ) : Serializable
            }
        }
    }

    // region - GetPincodePlannerResponse
data class GetPincodePlannerResponse(
    val errorCode: String,
    val errors: String,
    val hasErrors: Boolean,
    val response: Response
) : Serializable {
    /**
     * Two template lists of the same Allocations type. lastSyncDt is kept as the raw server
     * string; nothing here parses or compares it.
     */
    data class Response(
        val lastSyncDt: String,
        val objAreaPlannerTemplate: ArrayList<Allocations>,
        val objCountryPlannerTemplate: ArrayList<Allocations>
    )  : Serializable {
        /**
         * isDisable has no default, so the class has no no-argument constructor and Gson fills it
         * without running any default. A reply without isOpen, isON or isDropDown gives false, not
         * the declared true, since these are primitive booleans, and missing String keys are null
         * rather than "". The vars such as textValue and isOpen take part in equals and hashCode,
         * so editing one after the instance is put in a HashSet or used as a map key makes it
         * unfindable.
         */
        data class Allocations(
            val allocationName: String = "",
            val fieldType: String = "",
            val sr: String = "",
            var textValue: String = "",
            var textValueSr: String = "",
            var isDisable: String,
            var isOpen: Boolean = true,
            var isON: Boolean = true,
            var isDropDown: Boolean = true,
            val id: String = "",
            val allocationCode: String = "",
            val allocationLevel: String = "",
            var erpId: String = ""
        )
    }
}
    // endregion

    // Response models for the pincode, city and city-society lookups and their nested response and
    // location types.
    // ================= PIN CODE =================
    data class PincodeDataResponse(
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var response: Response
    ) : Serializable {
        /**
         * A flat record where each place level appears twice, as a name and its Sr value: cityName
         * with citySr, stateName with stateSr. Nothing links each pair, so updating one without
         * the other leaves them inconsistent.
         */
        data class Response(
            val pinCode: String,
            val pinCodeSr: String,
            val allocationTBSr: String,
            val country: String,
            val countrySr: String,
            val cityName: String,
            val citySr: String,
            val stateName: String,
            val stateSr: String,
            val allocationAreaTBSr: String
        ) : Serializable
    }

    // ================= CITY =================
    data class CityResponse(
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * CityResponse holds only hasErrors and response, so errors or errorCode keys in the reply
         * are dropped. This Response and its ObjLocationLst are distinct from the same-named
         * classes under CitySocietyBlockResponse, and a value of one cannot be assigned to the
         * other.
         */
        data class Response(
            val objLocationLst: ArrayList<ObjLocationLst>
        ) : Serializable {
            /**
             * Thirteen non-null strings with no defaults. Several levels come as a value plus its
             * Sr: city with citySr, state with stateSr, country with countrySr, pincode with
             * pincodeSr.
             */
            data class ObjLocationLst(
                val areaName: String,
                val sr: String,
                val underArea: String,
                val pincodeAllocationSr: String,
                val city: String,
                val allocationTBSr: String,
                val pincode: String,
                val country: String,
                val state: String,
                val pincodeSr: String,
                val countrySr: String,
                val stateSr: String,
                val citySr: String
            ) : Serializable
        }
    }

    // ================= CITY / SOCIETY / BLOCK =================
    data class CitySocietyBlockResponse(
        val errorCode: String,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * Only objLocationLst is a list; the other thirteen fields, including those whose names
         * start with obj, are typed String. If the server puts an array or object under one of
         * those keys, Gson throws JsonSyntaxException for the whole reply, while a number or
         * boolean is kept as its text.
         */
        data class Response(
            val appApiuserLst: String,
            val lstUpDate: String,
            val objDelGroups: String,
            val objDelItems: String,
            val objItemGroup: String,
            val objItemLst: String,
            val objLocationLst: ArrayList<ObjLocationLst>,
            val objorderOnceList: String,
            val objsubscriptionList: String,
            val requestNo: String,
            val status: String,
            val tokenKey: String,
            val userLst: String,
            val voipCallBackNumber: String
        ) : Serializable {

            /**
             * Adds allocationAreaTBSr, pincodeAllocationAreaTBSr and underAllocatinoTBSr to the
             * fields of CityResponse's ObjLocationLst. Keys match field names letter for letter,
             * so underAllocatinoTBSr receives a value only when the JSON key is spelled the same
             * way.
             */
            data class ObjLocationLst(
                val allocationAreaTBSr: String,
                val allocationTBSr: String,
                val areaName: String,
                val city: String,
                val citySr: String,
                val country: String,
                val countrySr: String,
                val pincode: String,
                val pincodeAllocationAreaTBSr: String,
                val pincodeAllocationSr: String,
                val pincodeSr: String,
                val sr: String,
                val state: String,
                val stateSr: String,
                val underAllocatinoTBSr: String,
                val underArea: String,
            ) : Serializable

        }
    }

    data class AddToCart(
        val type: String,
        val ProductId: String,
        val Quantity: String,
        val price: String,
        val totalprice: Double,
        val Discount: String,
        val startdate: String,
        val deliveriesCount: String,
        val repeatDay: String,
        val Imgurl: String,
        val ProductName: String,
        val isSubscription: String,

        val unit: String,
        val skuNo: String,             // SKU No
        val itemTbSr: String,
        val deliveryDate: String,
        val mrp: String,        // MRP
        val sizeName: String,
        val packName: String,
        val packSize: String,          // Pack size
        val packQty: String,           // Pack Quantity
        val demandQty: String,
        val systemQty: String
    ) {
        /**
         * Declared in the body, so equals, hashCode, toString and copy leave it out: two entries
         * differing only in id are equal, and copy() returns an instance whose id is back to 0
         * until set again.
         */
        var id: Int = 0
    }

    // ───────────────────────────────────────────────────────────────────────────────────────
    // Points History Response
    // ───────────────────────────────────────────────────────────────────────────────────────
    data class PointsHistoryResponse(
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {

        @Suppress("SpellCheckingInspection")
        class Response(
            val closingPoints: String,
            val fromDate: String,
            val objCmp: ObjCmp,
            val objLst: ArrayList<ObjLst>,
            val objParty: ObjParty,
            val openingEarned: String,
            val openingPoint: String,
            val openingRedeem: String,
            val toDate: String,
            val couponPoints: String,
            val lastCouponPoints: String,
            val totalPointsEarn: String,
            val totalPointsRedeem: String,
            val lastRedeemedPoints: String,
            val totalRecords: String
        ) : Serializable {

            /**
             * mDate and cDt are vars while the rest are vals; changing either after parsing
             * changes equals and hashCode. pointsEarned, pointsRedeemed and closingPoints are
             * per-row strings, so any arithmetic on them requires parsing first.
             */
            data class ObjLst(
                val date: String,
                val sr: String,
                val id: String,
                val vchType: String,
                val vchNo: String,
                val party: String,
                val cashBackAmt: String,
                val partyAcTBSr: String,
                val pointsEarned: String,
                val pointsRedeemed: String,
                val closingPoints: String,
                val type: String,
                val qty: String,
                val couponPt: String,
                val itemName: String,
                var mDate: String,
                var cDt: String
            ) : Serializable

            // Party account details attached to a points history entry
            data class ObjCmp(
                val erpName: String,
                val gstNo: String,
                val panNo: String,
                val partyAcAliasName: String,
                val partyAcName: String,
                val partyAcSr: String,
                val partyAddress: String,
                val partyAddress2: String,
                val partyCity: String,
                val partyCitySr: String,
                val partyCountry: String,
                val partyCountrySr: String,
                val partyEmail: String,
                val partyLocation: String,
                val partyMobile: String,
                val partyPinCode: String,
                val partyState: String,
                val partyStateSr: String,
                val type: String,
                val underAccountGroup: String,
                val userID: String
            ): Serializable

            /**
             * Same twenty-one fields as ObjCmp but a separate type, so a value of one cannot be
             * passed where the other is expected; converting needs a field-by-field copy.
             */
            data class ObjParty(
                val erpName: String,
                val gstNo: String,
                val panNo: String,
                val partyAcAliasName: String,
                val partyAcName: String,
                val partyAcSr: String,
                val partyAddress: String,
                val partyAddress2: String,
                val partyCity: String,
                val partyCitySr: String,
                val partyCountry: String,
                val partyCountrySr: String,
                val partyEmail: String,
                val partyLocation: String,
                val partyMobile: String,
                val partyPinCode: String,
                val partyState: String,
                val partyStateSr: String,
                val type: String,
                val underAccountGroup: String,
                val userID: String
            ) : Serializable
        }
    }

    /**
     * Paged banner list: Response carries paging values such as index, pgSize and totalRecords as
     * strings beside objLst.
     */
    data class BannerListReponse(
        val errorCode: String,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable {
        /**
         * objLst is typed as ArrayList, which is Serializable, rather than the List interface.
         * Also Serializable because Java serialization writes it as a field of the wrapper; every
         * objLst element must be Serializable too.
         */
        data class Response(
            val accountGroupSr: String,
            val accountSr: String,
            val bannerSr: String,
            val bannerType: String,
            val groupTBSr: String,
            val index: String,
            val isActive: String,
            val isDownload: Boolean,
            val loginID: String,
            val objLst: ArrayList<ObjLst>,
            val parentID: String,
            val pgSize: String,
            val searchTxt: String,
            val status: String,
            val totalRecords: String,
            val userID: String
        ) : Serializable {
            /**
             * isActive is a primitive Boolean here, while the enclosing Response declares isActive
             * as a String. Gson still accepts a JSON string for a boolean, reading it with
             * Boolean.parseBoolean, so "True" gives true and "yes" gives false. isChecked is also
             * primitive and reads as false when absent. imgUrl, thmbnailUrl, docUrl and youTubeUrl
             * are plain strings with no validation.
             */
            data class ObjLst(
                val accountGroupAlias: String,
                val accountGroupName: String,
                val accountGroupSr: String,
                val bannerName: String,
                val bannerSr: String,
                val bannerType: String,
                val bannerTypeStr: String,
                val docUrl: String,
                val groupAliasName: String,
                val groupName: String,
                val groupSr: String,
                val imgUrl: String,
                val isActive: Boolean,
                val isChecked: Boolean,
                val orderBy: String,
                val parentID: String,
                val remarks: String,
                val rowNumber: String,
                val sr: String,
                val thmbnailUrl: String,
                val userID: String,
                val youTubeUrl: String
            ) : Serializable
        }
    }

    /**
     * value nests a ValueResponse with its own hasErrors, errors and errorCode, so this reply
     * holds two independent error triples, the outer one and value's.
     */
    class AddBankResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String,
        var value: ValueResponse
        ) : Serializable {
        /**
         * Four mutable strings; demandSr and sr are separate values and nothing here relates them.
         */
        data class Response(
            var status: String,
            var demandSr:String,
            var sr:String,
            var result: String

        ) : Serializable
    }

    /**
     * Unlike the plain wrapper, the nested Response is a data class, so equality holds when its
     * three strings match.
     */
    class SearchDealerMobileNumberResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ):
        Serializable {
        /**
         * Identifies one party by name, mobile and sr; equality and hashCode use all three.
         */
        data class Response(
            var partyAcName: String,
            var partyMobile: String,
            var sr: String
        ):
            Serializable
    }

    /**
     * Same envelope shape as the other ledger replies, with the particulars list one level down in
     * response.objParticulars.
     */
    class AccountLedgerDetailsResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {
        /**
         * objParticulars has no default, so Response gets no no-argument constructor, and a reply
         * without the key leaves the list null under Gson.
         */
        data class Response(
            val objParticulars: ArrayList<ObjParticulars>,
        ) : Serializable {
            /**
             * All four parameters default to "", so this element type does get a no-argument
             * constructor, and a missing key reads as "" instead of null.
             */
            data class ObjParticulars(
                val narration: String = "",
                val partyName: String = "",
                val partyAcSr: String = "",
                val particularType: String = ""
            ) : Serializable
        }
    }

    // Account ledger response with its totals and history entries.
    class AccountLedgerResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String,
        val errorCode: String
    ) : Serializable {

        data class Response(
            var sr: String,
            var totalDebit: String,
            var totalCredit: String,
            val openingBalance: String,
            val ledgerBalance: String,
            val objLst: java.util.ArrayList<ObjHistoryList>
        ) : Serializable {
            /**
             * Every parameter defaults to "", so each history row is built through the no-argument
             * constructor and missing keys stay "". orderStatus and orderStatusInt are both
             * strings, as are billType, strBillType and orderBillType, so code must pick the field
             * it means explicitly.
             */
            data class ObjHistoryList(
                val billingTBSr: String = "",
                val crDrType: String = "",
                val billDate: String = "",
                val balanceAmt: String = "",
                val totalAmt: String = "",
                val refType: String = "",
                val orderID: String = "",
                val billType: String = "",
                val strBillType: String = "",
                val orderStatus: String = "",
                val itemName: String = "",
                val transactionID: String = "",
                val invoiceNo: String = "",
                val imgUrl: String = "",
                val qty: String = "",
                val unit: String = "",
                val deliveryDate: String = "",
                val orderBillType: String = "",
                val orderStatusInt: String = "",
                val erpName: String = "",
            ) : Serializable
        }
    }

    // Get Lead Details Contact
    // Lead-details contact response types: the Response holder, the ObjAreaPlanner data with its
    // area and allocation fields, and the ObjAllocation entries that the planner lists.

    /**
     * Java serialization walks the whole object graph from here. Every non-transient value
     * reachable through response must be Serializable at runtime, or writeObject throws
     * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the
     * class shape. Adding or removing a field makes earlier serialized copies fail with
     * InvalidClassException.
     * These classes are nested, not inner, so each one serializes without an enclosing instance.
     * Serializing a Response or planner does not pull in its outer class.
     */
    class LeadDetailsContactResponse(
        var response: Response,
        var hasErrors: Boolean,
        val errors: String
    ) : Serializable {
        /**
         * Lives in the class body, not the constructor. Gson still fills it when the reply has a
         * params key, and since the type is Any?, a JSON object there becomes a map.
         */
        var params: Any? = null

        /**
         * A nullable boxed Boolean, so three states exist: true, false, and null when the key is
         * absent. Declared val, so Kotlin code cannot reassign it; only reflective parsing sets
         * it. With no no-argument constructor, Gson does not run the null initializer, but the
         * field's JVM default is null anyway.
         */
        @SerializedName("issucess") @Expose val issucess: Boolean? = null

        /**
         * Starts null; set only by assignment or by a tag key in the JSON.
         */
        var tag: String? = null

        /**
         * Lead contact details, carrying the allocation, balance, party and CRM deal fields.
         *
         * Java serialization walks the whole object graph. Serializing a Response only succeeds if
         * ObjAreaPlanner, ObjEmpDetails, every Obj*Lst element and every element of the
         * ArrayList<Any> lists are Serializable too; otherwise NotSerializableException is thrown
         * at runtime. No serialVersionUID is declared, so the default one is computed from the
         * class shape, and adding, removing or retyping a parameter makes previously serialized
         * forms unreadable. Most parameters have no default, so a constructor call must supply
         * them in this order. The generated equals, hashCode and copy cover
         * every parameter, including the var ones. Mutating a var after an instance is placed in a
         * hash-based set or map key therefore changes its hash and makes it unfindable. Amounts,
         * balances and most flags are Strings, with isDirectConsumer and isSelected the only
         * Booleans, so any arithmetic or true/false check needs explicit parsing.
         *
         * Gson builds this class without calling its constructor, because the constructor needs
         * arguments such as isSelected. The "" defaults therefore never run: a key missing from
         * the JSON leaves its field null, even where the Kotlin type is non-null.
         */
        data class Response (
            val allocationPincodeSr             : String,
            val blockAllocationAreaValue        : String,
            val allocationTBSr                  : String,
            val blockAllocationTBSr             : String,
            val blockAllocationareatbSr         : String,
            @field:SerializedName("cityName")
            @field:Expose
            val cityName                        : String,
            val citySr                          : String,
            val localityAllocationAreaValue     : String,
            val localityAllocationTBSr          : String,
            val localityAllocationareatbSr      : String,
            val societyAllocationAreaValue      : String,
            val societyAllocationTBSr           : String,
            val societyAllocationareatbSr       : String,
            val creditLimit                     : String,
            var reserveBalance                  : String,
            var ledgerBalance                   : String,
            var usableBalance                   : String,
            var walletAmt                       : String,
            var mobile                          : String,
            @field:SerializedName(value = "emailID", alternate = ["EmailID"])
            @field:Expose
            var emailID                         : String,
            var imgUrl                          : String,
            var partyLocalitySr                 : String,
            var loginKey                        : String,
            var parentID                        : String,
            var society                         : String,
            var block                           : String,
            var blockSr                         : String,
            var societySr                       : String,
            var districtSr                      : String,
            var buildingno                      : String,
            var aliasID                         : String,
            var stateCode                       : String,
            var tinNo                           : String,
            @SerializedName(value = "aliasName", alternate = ["AliasName"])
            var aliasName                       : String,
            @SerializedName(value = "allocationSr", alternate = ["AllocationSR"])
            var allocationSr                    : String,
            var areaAssign                      : String,
            var areaAssignLevel                 : String,
            var autofillTxt                     : String,
            var cBy                             : String,
            var cDt                             : String,
            var chargeAmount                    : String,
            var cityTBSr                        : String,
            var countryTBSr                     : String,
            var deliveryRouteName               : String,
            var deliveryRouteSr                 : String,
            var designation                     : String,
            var designationSr                   : String,
            var divisionName                    : String,
            var divisionSr                      : String,
            var erpName                         : String,
            var groupName                       : String,
            var groupTBSr                       : String,
            var groupType                       : String,
            var gst                             : String,
            var isDeliveryPlanner               : String,
            var isDirectConsumer                : Boolean,
            var isEmployee                      : String,
            var isNotActive                     : String,
            var isSalesPlanner                  : String,
            var isServicePlanner                : String,
            var lati                            : String,
            var leadStatus                      : String,
            var leadStatusStr                   : String,
            var longti                          : String,
            var refByErpID                      : String,
            var refMobile                       : String,
            var partyRefByErpIdName             : String,
            @field:SerializedName("objAreaPlanner") @field:Expose
            var objAreaPlanner                  : ObjAreaPlanner,
            var objAssgnLst                     : ArrayList<Any>,
            var objContactLst                   : ArrayList<ObjContactLst>,
            val objBankLst                      : ArrayList<ObjBankLst>,
            val objImgLst                       : ArrayList<ObjImgLst>,
            val objEmpAssgnLst                  : ArrayList<Any>,
            val objPincodeAddress               : ArrayList<ObjPincodeAddress>,
            @SerializedName("objEmpDetails") @Expose
            val objEmpDetails                   : ObjEmpDetails,
            val panNumber                       : String,
            var partyAcName                     : String,
            var partyAddress                    : String,
            var partyCity                       : String,
            var partyCountry                    : String,
            val partyEmailID                    : String,
            var partyGroupName                  : String,
            var partyLandmark                   : String,
            var partyLocation                   : String,
            var partyLocationSr                 : String,
            val partyMobile                     : String,
            var partyPinCode                    : String,
            val partyRefByName                  : String,
            var partyState                      : String,
            var pincodeSr                       : String,
            var posGroupID                      : String,
            var posPartyID                      : String,
            var primaryContactPersonTBSr        : String,
            val refBy                           : String,
            val reportsTo                       : String,
            val reposrtsToDesg                  : String,
            val reposrtsToName                  : String,
            @SerializedName(value = "rowNumber", alternate = ["RowNumber"])
            val rowNumber                       : String,
            @SerializedName(value = "sr", alternate = ["SR"])
            var sr                              : String,
            val stateTBsr                       : String,
            val strCdt                          : String,
            val taxPer                          : String,
            val totalRecords                    : String,
            var userID                          : String,
            val virtualOfficeName               : String,
            val virtualOfficeSr                 : String,
            val stageRating                     : String,
            val stageName                       : String,
            val dealValue                       : String,
            val dealProbability                 : String,
            val crmTemplateStagesTBSr           : String,
            val crmTemplateTBSr                 : String,
            val dealTBSr                        : String,
            @field:SerializedName("expectedClosure")
            @field:Expose
            val expectedClosure                 : String,
            @field:SerializedName(value = "billAmount", alternate = ["BillAmount"])
            @field:Expose
            val billAmount                      : String,
            var doa                             : String,
            @field:SerializedName("strStatus")
            @field:Expose
            val strStatus                       : String,
            var assignToName                    : String,
            var dob                             : String,
            var accuracy                        : String,
            @field:SerializedName(value = "billDate", alternate = ["BillDate"])
            @field:Expose
            var billDate                        : String,
            @field:SerializedName(
                "Sr_No")
            @field:Expose
            var srNo: String = "",
            @field:SerializedName("isDeleted")
            @field:Expose
            val isDeleted: String = "",
            @field:SerializedName("isExport")
            @field:Expose
            val isExport: String = "",
            @field:SerializedName("visibility_LeadPocketID")
            @field:Expose
            val visibilityLeadPocketID: String? = "",
            @field:SerializedName("visibility_LeadDepartmentID")
            @field:Expose
            val visibilityLeadDepartmentID: String? = "",
            @field:SerializedName("visibility_LeadHierarchyID")
            @field:Expose
            val visibilityLeadHierarchyID: String? = "",
            @field:SerializedName("visibility_LeadDesignationID")
            @field:Expose
            val visibilityLeadDesignationID: String? = "",
            @field:SerializedName("LeadTagID")
            @field:Expose
            val leadTagID: String = "",
            @field:SerializedName("tagName")
            @field:Expose
            val tagName: String = "",
            @field:SerializedName("LeadID")
            @field:Expose
            val leadID: String = "",
            @field:SerializedName("LeadCatID")
            @field:Expose
            val leadCatID: String = "",
            @field:SerializedName("leadCategory")
            @field:Expose
            val leadCategory: String = "",
            @field:SerializedName("UserType")
            @field:Expose
            val userType: String = "",
            @field:SerializedName("LeadTypeID")
            @field:Expose
            val leadTypeID: String = "",
            @field:SerializedName("LeadTypeName")
            @field:Expose
            val leadTypeName: String = "",
            @field:SerializedName("Customer_Name")
            @field:Expose
            val customerName: String = "",
            @field:SerializedName("MobileNo")
            @field:Expose
            val mobileNo: String = "",
            @field:SerializedName("LeadNoOf")
            @field:Expose
            val LeadNoOf: String = "",
            @field:SerializedName("Address1")
            @field:Expose
            val address1: String = "",
            @field:SerializedName("Address2")
            @field:Expose
            val address2: String = "",
            @field:SerializedName("City")
            @field:Expose
            val city: String = "",
            @field:SerializedName("State")
            @field:Expose
            val state: String = "",
            @field:SerializedName("Pin")
            @field:Expose
            val pin: String = "",
            @field:SerializedName("personResponsible")
            @field:Expose
            val personResponsible: String = "",
            @field:SerializedName("ImagePath")
            @field:Expose
            val imagePath: String = "",
            @field:SerializedName("Latitude")
            @field:Expose
            var latitude: String = "",
            @field:SerializedName("Longitude")
            @field:Expose
            var longitude: String = "",
            @field:SerializedName("AssignTo")
            @field:Expose
            val assignTo: String = "",
            @field:SerializedName("AssignBy")
            @field:Expose
            val assignBy: String = "",
            @field:SerializedName("clientBranchID")
            @field:Expose
            val clientBranchID: String = "",
            @field:SerializedName("branchName")
            @field:Expose
            val branchName: String = "",
            @field:SerializedName("Date")
            @field:Expose
            val date: String = "",
            @field:SerializedName("leadSourceID")
            @field:Expose
            val leadSourceID: String = "",
            @field:SerializedName("leadSourceName")
            @field:Expose
            val leadSourceName: String = "",
            @field:SerializedName("leadSubSourceID")
            @field:Expose
            val leadSubSourceID: String = "",
            @field:SerializedName("leadSubSourceName")
            @field:Expose
            val leadSubSourceName: String = "",
            @field:SerializedName("cityID")
            @field:Expose
            val cityID: String = "",
            @field:SerializedName("ProductCategory")
            @field:Expose
            val productCategory: String = "",
            @field:SerializedName("ProductCategoryID")
            @field:Expose
            val productCategoryID: String = "",
            @field:SerializedName("ProductName")
            @field:Expose
            val productName: String = "",
            @field:SerializedName("ProductRate")
            @field:Expose
            val productRate: String = "",
            @field:SerializedName("LeadBillAmount")
            @field:Expose
            val leadBillAmount: String = "",
            @field:SerializedName("BillDescription")
            @field:Expose
            val billDescription: String = "",
            @SerializedName("closureAmount") @Expose val closureAmount: String = "",
            @field:SerializedName("ProspectName")
            @field:Expose
            val prospectName: String? = "",
            @field:SerializedName("ProspectRemarks")
            @field:Expose
            val prospectRemarks: String? = "",
            @field:SerializedName("statusID")
            @field:Expose
            val statusID: String = "",
            val isSelected: Boolean,
            @field:SerializedName("statusName")
            @field:Expose
            val statusName: String = "",
            @field:SerializedName("reasonID")
            @field:Expose
            val reasonID: String = "",
            @field:SerializedName("reasonName")
            @field:Expose
            val reasonName: String? = "",
            // The element types of the next six lists are not declared anywhere, so the elements
            // are typed Any and Gson reads each one as a map.
            @SerializedName("billDescription") @Expose
            val objLeadFeedbackDetails: ArrayList<Any?>?,
            @SerializedName("objLeadWorkOrderDetail") @Expose val objLeadWorkOrderDetail: ArrayList<Any?>?,
            @SerializedName("objLeadProductsDetails")
            @Expose
            val objLeadProductsDetails: ArrayList<Any?>?,
            @SerializedName("objLeadWorkAttachImage") @Expose val objLeadWorkAttachImage: ArrayList<Any?>?,
            @SerializedName(
                "objLeadEmailDetails")
            @Expose
            val objLeadEmailDetails: ArrayList<Any?>?,
            @field:SerializedName("LeadContactDetails")
            @field:Expose
            var leadContactDetails: ArrayList<Any>?
        ) : Serializable {

            // Replaces the data class's generated toString. A field that parsing left null despite
            // its non-null type prints as "null" instead of throwing, since string templates
            // accept null. Nested values use their own toString, so objAreaPlanner prints only its
            // constructor values, and body fields such as blockValue do not appear.
            override fun toString(): String {
                // The order follows the constructor parameters up to billDate. The lead fields
                // declared after billDate (srNo onwards) are not printed.
                return "Response(allocationPincodeSr=$allocationPincodeSr" +
                        ", blockAllocationAreaValue=$blockAllocationAreaValue" +
                        ", allocationTBSr=$allocationTBSr" +
                        ", blockAllocationTBSr=$blockAllocationTBSr" +
                        ", blockAllocationareatbSr=$blockAllocationareatbSr" +
                        ", cityName=$cityName" +
                        ", citySr=$citySr" +
                        ", localityAllocationAreaValue=$localityAllocationAreaValue" +
                        ", localityAllocationTBSr=$localityAllocationTBSr" +
                        ", localityAllocationareatbSr=$localityAllocationareatbSr" +
                        ", societyAllocationAreaValue=$societyAllocationAreaValue" +
                        ", societyAllocationTBSr=$societyAllocationTBSr" +
                        ", societyAllocationareatbSr=$societyAllocationareatbSr" +
                        ", creditLimit=$creditLimit" +
                        ", reserveBalance=$reserveBalance" +
                        ", ledgerBalance=$ledgerBalance" +
                        ", usableBalance=$usableBalance" +
                        ", walletAmt=$walletAmt" +
                        ", mobile=$mobile" +
                        ", emailID=$emailID" +
                        ", imgUrl=$imgUrl" +
                        ", partyLocalitySr=$partyLocalitySr" +
                        ", loginKey=$loginKey" +
                        ", parentID=$parentID" +
                        ", society=$society" +
                        ", block=$block" +
                        ", blockSr=$blockSr" +
                        ", societySr=$societySr" +
                        ", districtSr=$districtSr" +
                        ", buildingno=$buildingno" +
                        ", aliasID=$aliasID" +
                        ", stateCode=$stateCode" +
                        ", tinNo=$tinNo" +
                        ", aliasName=$aliasName" +
                        ", allocationSr=$allocationSr" +
                        ", areaAssign=$areaAssign" +
                        ", areaAssignLevel=$areaAssignLevel" +
                        ", autofillTxt=$autofillTxt" +
                        ", cBy=$cBy" +
                        ", cDt=$cDt" +
                        ", chargeAmount=$chargeAmount" +
                        ", cityTBSr=$cityTBSr" +
                        ", countryTBSr=$countryTBSr" +
                        ", deliveryRouteName=$deliveryRouteName" +
                        ", deliveryRouteSr=$deliveryRouteSr" +
                        ", designation=$designation" +
                        ", designationSr=$designationSr" +
                        ", divisionName=$divisionName" +
                        ", divisionSr=$divisionSr" +
                        ", erpName=$erpName" +
                        ", groupName=$groupName" +
                        ", groupTBSr=$groupTBSr" +
                        ", groupType=$groupType" +
                        ", gst=$gst" +
                        ", isDeliveryPlanner=$isDeliveryPlanner" +
                        ", isDirectConsumer=$isDirectConsumer" +
                        ", isEmployee=$isEmployee" +
                        ", isNotActive=$isNotActive" +
                        ", isSalesPlanner=$isSalesPlanner" +
                        ", isServicePlanner=$isServicePlanner" +
                        ", lati=$lati" +
                        ", leadStatus=$leadStatus" +
                        ", leadStatusStr=$leadStatusStr" +
                        ", longti=$longti" +
                        ", refByErpID=$refByErpID" +
                        ", refMobile=$refMobile" +
                        ", partyRefByErpIdName=$partyRefByErpIdName" +
                        ", objAreaPlanner=$objAreaPlanner" +
                        ", objAssgnLst=$objAssgnLst" +
                        ", objContactLst=$objContactLst" +
                        ", objBankLst=$objBankLst" +
                        ", objImgLst=$objImgLst" +
                        ", objEmpAssgnLst=$objEmpAssgnLst" +
                        ", objPincodeAddress=$objPincodeAddress" +
                        ", objEmpDetails=$objEmpDetails" +
                        ", panNumber=$panNumber" +
                        ", partyAcName=$partyAcName" +
                        ", partyAddress=$partyAddress" +
                        ", partyCity=$partyCity" +
                        ", partyCountry=$partyCountry" +
                        ", partyEmailID=$partyEmailID" +
                        ", partyGroupName=$partyGroupName" +
                        ", partyLandmark=$partyLandmark" +
                        ", partyLocation=$partyLocation" +
                        ", partyLocationSr=$partyLocationSr" +
                        ", partyMobile=$partyMobile" +
                        ", partyPinCode=$partyPinCode" +
                        ", partyRefByName=$partyRefByName" +
                        ", partyState=$partyState" +
                        ", pincodeSr=$pincodeSr" +
                        ", posGroupID=$posGroupID" +
                        ", posPartyID=$posPartyID" +
                        ", primaryContactPersonTBSr=$primaryContactPersonTBSr" +
                        ", refBy=$refBy" +
                        ", reportsTo=$reportsTo" +
                        ", reposrtsToDesg=$reposrtsToDesg" +
                        ", reposrtsToName=$reposrtsToName" +
                        ", rowNumber=$rowNumber" +
                        ", sr=$sr" +
                        ", stateTBsr=$stateTBsr" +
                        ", strCdt=$strCdt" +
                        ", taxPer=$taxPer" +
                        ", totalRecords=$totalRecords" +
                        ", userID=$userID" +
                        ", virtualOfficeName=$virtualOfficeName" +
                        ", virtualOfficeSr=$virtualOfficeSr" +
                        ", stageRating=$stageRating" +
                        ", stageName=$stageName" +
                        ", dealValue=$dealValue" +
                        ", dealProbability=$dealProbability" +
                        ", crmTemplateStagesTBSr=$crmTemplateStagesTBSr" +
                        ", crmTemplateTBSr=$crmTemplateTBSr" +
                        ", dealTBSr=$dealTBSr" +
                        ", expectedClosure=$expectedClosure" +
                        ", billAmount=$billAmount" +
                        ", doa=$doa" +
                        ", strStatus=$strStatus" +
                        ", assignToName=$assignToName" +
                        ", dob=$dob" +
                        ", accuracy=$accuracy" +
                        ", billDate=$billDate" +
                        ")"
            }

            // No parameter has a default, so no no-argument constructor exists. For sr and
            // addressType, which have alternate names, Gson accepts either key, and when both
            // appear the later one in the JSON wins. The other parameters must match their key
            // exactly, case included.
            data class ObjPincodeAddress(

                @SerializedName(value = "sr", alternate = ["Sr"])
                @Expose
                val sr : String,

                @SerializedName(value = "addressType", alternate = ["AddressType"])
                @Expose
                val addressType : String,

                val allocationCode : String,

                val allocationLevel : String,

                val allocationName : String,

                val allocationSr : String,

                val allocLevelType : String,

                val areaName : String,

                val areaSr : String,

                val fieldType : String,

                val partyACTBSr : String
            ): Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("AliasName")
                @Expose
                var aliasName: String? = null

                /**
                 * PascalCase key, so a camelCase "citySr" in the reply is not read into this
                 * field.
                 */
                @SerializedName("CitySr")
                @Expose
                var citySr: String? = null

                /**
                 * Only the key "CountrySr" fills it; otherwise it stays null.
                 */
                @SerializedName("CountrySr")
                @Expose
                var countrySr: String? = null

                /**
                 * Filled only from "DistrictSr"; it stays null when the reply uses another
                 * spelling.
                 */
                @SerializedName("DistrictSr")
                @Expose
                var districtSr: String? = null

                /**
                 * Nullable, so a reader must handle the case where "StateSr" was absent.
                 */
                @SerializedName("StateSr")
                @Expose
                var stateSr: String? = null


            }

            /**
             * Every parameter is nullable, so a missing key becomes null. An absent objAllocations
             * gives null, not an empty list. Key matching is case-sensitive, and "objAllocations"
             * is camelCase while its siblings are PascalCase.
             *
             * Java serialization writes every field, so the ObjAllocation elements and the list
             * holding them must also be serializable, or writing this object fails at runtime. The
             * numbered p-fields are flat, fixed slots, so every value must be supplied, even when
             * blank.
             */
            data class ObjAreaPlanner(
                @SerializedName("AliasName")
                val aliasName: String?,
                @SerializedName("AllocationAliasName")
                val allocationAliasName: String?,
                @SerializedName("AllocationCode")
                val allocationCode: String?,
                @SerializedName("AllocationName")
                val allocationName: String?,
                @SerializedName("AllocationSR")
                val allocationSr: String?,
                @SerializedName("AreaCode")
                val areaCode: String?,
                @SerializedName("AreaName") @Expose
                val areaName: String?,
                @SerializedName("objAllocations")
                val objAllocations: List<ObjAllocation>?,
                @SerializedName("PAlias1")
                val pAlias1: String?,
                @SerializedName("PAlias2")
                val pAlias2: String?,
                @SerializedName("PAlias3")
                val pAlias3: String?,
                @SerializedName("PAlias4")
                val pAlias4: String?,
                @SerializedName("PAllocAlias1")
                val pAllocAlias1: String?,
                @SerializedName("PAllocAlias2")
                val pAllocAlias2: String?,
                @SerializedName("PAllocAlias3")
                val pAllocAlias3: String?,
                @SerializedName("PAllocAlias4")
                val pAllocAlias4: String?,
                @SerializedName("PAllocCode1")
                val pAllocCode1: String?,
                @SerializedName("PAllocCode2")
                val pAllocCode2: String?,
                @SerializedName("PAllocCode3")
                val pAllocCode3: String?,
                @SerializedName("PAllocCode4")
                val pAllocCode4: String?,
                @SerializedName("PAllocName1")
                val pAllocName1: String?,
                @SerializedName("PAllocName2")
                val pAllocName2: String?,
                @SerializedName("PAllocName3")
                val pAllocName3: String?,
                @SerializedName("PAllocName4")
                val pAllocName4: String?,
                @SerializedName("PAllocSR1")
                val pAllocSr1: String?,
                @SerializedName("PAllocSR2")
                val pAllocSr2: String?,
                @SerializedName("PAllocSR3")
                val pAllocSr3: String?,
                @SerializedName("PAllocSR4")
                val pAllocSr4: String?,
                @SerializedName("PCode1")
                val pCode1: String?,
                @SerializedName("PCode3")
                val pCode3: String?,
                @SerializedName("PCode4")
                val pCode4: String?,
                @SerializedName("PName1")
                val pName1: String?,
                @SerializedName("PName2")
                val pName2: String?,
                @SerializedName("PName3")
                val pName3: String?,
                @SerializedName("PName4")
                val pName4: String?,
                @SerializedName("PSR1")
                val pSr1: String?,
                @SerializedName("PSR2")
                val pSr2: String?,
                @SerializedName("PSR3")
                val pSr3: String?,
                @SerializedName("PSR4")
                val pSr4: String?,
                @SerializedName("PTopCode")
                val pTopCode: String?,
                @SerializedName("PTopName")
                val pTopName: String?,
                @SerializedName("PTopSR")
                val pTopSr: String?,
                @SerializedName("SR")
                val sr: String?
            ) : Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("AreaID") @Expose
                val areaID: String = ""

                // BlockTbSr pairs with BlockValue below, and LocalityTbSr with LocalityValue; each
                // is filled independently, so one of a pair can be null while the other is set.
                @SerializedName("BlockTbSr")
                @Expose
                var blockTbSr: String? = null

                // Text paired with blockTbSr above, read from "BlockValue" only.
                @SerializedName("BlockValue")
                @Expose
                var blockValue: String? = null

                @SerializedName("LocalityTbSr")
                @Expose
                var localityTbSr: String? = null

                // Paired with localityTbSr; null when "LocalityValue" is absent.
                @SerializedName("LocalityValue")
                @Expose
                var localityValue: String? = null

                // Read from "PartyID"; ObjImgLst has a field under the same key, but the two are
                // unrelated fields.
                @SerializedName("PartyID")
                @Expose
                var partyID: String? = null

                // Ten non-null strings with no defaults, each mapped to a PascalCase key through
                // SerializedName, which lands on the backing field. A key sent in camelCase
                // instead, such as "allocationCode", is ignored and leaves the field null under
                // Gson.
                data class ObjAllocation(
                    @SerializedName("AllocationAliasName")
                    val allocationAliasName: String, @SerializedName("AllocationAreaTBSR")
                    val allocationAreaTBSr: String,
                    @SerializedName("AllocationCode")
                    val allocationCode: String, @SerializedName("AllocationLevel") val allocationLevel: String,
                    @SerializedName("AllocationName")
                    val allocationName: String,
                    @SerializedName("AllocationVal") val allocationVal: String,
                    @SerializedName("RowNumber")
                    val rowNumber: String, @SerializedName("SR") val sr: String, @SerializedName("TemplateCode")
                    val templateCode: String,
                    @SerializedName("TemplateName") val templateName: String
                ) : Serializable
            }

            // All parameters have defaults, so Gson builds rows through the no-argument
            // constructor: missing bankDetailsTBSr, imgSr or imgUrl stay "", and the body fields
            // start null.
            data class ObjImgLst (
                var bankDetailsTBSr : String = "",
                var imgSr : String = "",
                @SerializedName(value = "imgUrl", alternate = ["ImgUrl"])
                @Expose
                var imgUrl : String = "",

                ) : Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("Img")
                @Expose
                var img: String? = null

                /**
                 * ImgFullPath, ImgName and ImgPath are independent strings; nothing here derives
                 * one from the others.
                 */
                @SerializedName("ImgFullPath")
                @Expose
                var imgFullPath: String? = null

                @SerializedName("ImgName")
                @Expose
                var imgName: String? = null

                @SerializedName("ImgPath")
                @Expose
                var imgPath: String? = null

                /**
                 * Nullable; present only when the reply has "PartyID" for this image row.
                 */
                @SerializedName("PartyID")
                @Expose
                var partyID: String? = null

                @SerializedName("UserID")
                @Expose
                var userID: String? = null

                @SerializedName("UserFullName")
                @Expose
                var userFullName: String? = null

                /**
                 * Distinct from imgSr above: "Sr" fills this field, and imgSr reads only its own
                 * camelCase key.
                 */
                @SerializedName("Sr")
                @Expose
                var sr: String? = null

                @SerializedName("Caption")
                @Expose
                var caption: String? = null

                @SerializedName("FileName")
                @Expose
                var fileName: String? = null

                @SerializedName("Accuracy")
                @Expose
                var accuracy: String? = null

                @SerializedName("Latitude")
                @Expose
                var latitude: String? = null

                @SerializedName("Longitude")
                @Expose
                var longitude: String? = null

                /**
                 * Kept as the raw "Cdt" string; nothing here parses it.
                 */
                @SerializedName("Cdt")
                @Expose
                var cdt: String? = null


            }

            // isDeleted has no default, so this class has no no-argument constructor and Gson
            // skips every "" default: a missing mobile or personName is null, while a missing
            // isDeleted is false because it compiles to a primitive boolean.
            data class ObjContactLst (

                var cBy : String = "",
                val cDt : String = "",
                var contactGender : String = "",
                @SerializedName(value = "designation", alternate = ["Designation"])
                @Expose
                val designation : String = "",
                @SerializedName(value = "doa", alternate = ["Doa"])
                @Expose
                var doa : String = "",
                @SerializedName(value = "dob", alternate = ["Dob"])
                @Expose
                var dob : String = "",
                @SerializedName(value = "emailID", alternate = ["EmailID"])
                @Expose
                var emailID : String = "",
                val erpName : String = "",
                val isDeleted : Boolean,
                var mobile : String = "",
                var mobileCountry : String = "",
                val partyAcTBSr : String = "",
                val aliasName : String = "",
                var personName : String = "",
                @SerializedName(value = "sr", alternate = ["Sr"])
                @Expose
                val sr: String = ""

                ) : Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("Name")
                @Expose
                var name: String? = null

                /**
                 * Filled from "DesignationSr", independently of the designation parameter above.
                 */
                @SerializedName("DesignationSr")
                @Expose
                var designationSr: String? = null

                /**
                 * Mobile1 is a separate field from mobile; each key fills only its own field, so
                 * one can be set while the other is "" or null.
                 */
                @SerializedName("Mobile1")
                @Expose
                var mobile1: String? = null

                /**
                 * IsPrimary is a String, not a Boolean, so a check is a string comparison, and
                 * null must be handled when the key is absent.
                 */
                @SerializedName("IsPrimary")
                @Expose
                var isPrimary: String? = null

                /**
                 * ReportsTo, ReportsToDesg and ReportsToName are per contact and filled separately
                 * from the enclosing Response's reportsTo and reposrtsToDesg fields.
                 */
                @SerializedName("ReportsTo")
                @Expose
                var reportsTo: String? = null

                @SerializedName("ReportsToDesg")
                @Expose
                var reportsToDesg: String? = null

                @SerializedName("ReportsToName")
                @Expose
                var reportsToName: String? = null


            }

            // empID also accepts "Emp_ID". No parameter has a default, so under Gson the body vals
            // declared with = "" are never initialized by a constructor and stay null when their
            // keys are missing, even though their type is non-null.
            data class ObjEmpDetails(
                val departmentName: String,
                val departmentSr: String,
                val designationName: String,
                val designationSr: String,
                @SerializedName(value = "empID", alternate = ["Emp_ID"]) @Expose
                val empID: String,
                val isDeliveryPlanner: String,
                val isNotWorking: String,
                val isSalesPlanner: String,
                val isServicePlanner: String,
                val myCompanyGroupType: String,
                val myCompanyName: String,
                val myCompanySr: String,
                val password: String,
                val roleID: String,
                val subDepartmentName: String,
                val subDepartmentSr: String
            ) : Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("Emp_Name") @Expose
                val empName: String = ""

                /**
                 * Read-only to Kotlin code; only reflective parsing fills it from "Designation",
                 * separately from designationName above.
                 */
                @SerializedName("Designation") @Expose
                val designation: String = ""

                /**
                 * Filled from "Person_Responsible"; null, not "", when the key is missing.
                 */
                @SerializedName("Person_Responsible") @Expose
                val personResponsible: String = ""

                /**
                 * DR_ID and DR_Name keep the key's spelling as property names; the SerializedName
                 * value fixes the key, so renaming the property would not change what is read.
                 */
                @SerializedName(
                    "DR_ID")
                @Expose
                val DR_ID: String = ""

                @SerializedName("DR_Name") @Expose
                val DR_Name: String = ""

                /**
                 * Read from "Img_Path", a different key from the ImgPath used by ObjImgLst.
                 */
                @SerializedName("Img_Path") @Expose
                val imgPath: String = ""

                /**
                 * Nullable var here, while userID-like values elsewhere in Response are non-null;
                 * callers must null-check this one.
                 */
                @SerializedName("UserID")
                @Expose
                var userID: String? = null

                @SerializedName("UserMobile")
                @Expose
                var userMobile: String? = null

                @SerializedName("UserName")
                @Expose
                var userName: String? = null

                /**
                 * Filled from "ErpName"; the enclosing Response has its own erpName from a
                 * different key.
                 */
                @SerializedName("ErpName")
                @Expose
                var erpName: String? = null

                /**
                 * DeliveryRouteName and DeliveryRouteSr are set independently, so one may be null
                 * while the other has a value.
                 */
                @SerializedName("DeliveryRouteName")
                @Expose
                var deliveryRouteName: String? = null

                @SerializedName("DeliveryRouteSr")
                @Expose
                var deliveryRouteSr: String? = null


            }

            // No defaults, so under Gson a missing key leaves null behind the non-null types. The
            // body adds AcHolderName and AccountNo beside accountName and accountNumber; each key
            // fills only its own field, so one pair can be set while the other is null.
            data class ObjBankLst(
                var accountName: String,
                @SerializedName(value = "sr", alternate = ["Sr"])
                @Expose
                var sr: String,
                var accountNumber: String,
                var accountType: String,
                @SerializedName(value = "bankName", alternate = ["BankName"])
                @Expose
                var bankName: String,
                var branchName: String,
                @SerializedName(value = "ifscCode", alternate = ["IfscCode"])
                @Expose
                var ifscCode: String,
                var nickName: String,
                var swiftCode: String,
                var businessNameInBank: String,
                var branchAddress: String,
                var status: String
            ) : Serializable {

                // The properties below are not constructor parameters, so equals, hashCode,
                // toString and copy leave them out.
                @SerializedName("AcHolderName")
                @Expose
                var acHolderName: String? = null

                /**
                 * Filled only from "AccountNo", independently of accountNumber above.
                 */
                @SerializedName("AccountNo")
                @Expose
                var accountNo: String? = null

                /**
                 * Nullable city text from "BankCityName"; nothing here links it to branchAddress.
                 */
                @SerializedName("BankCityName")
                @Expose
                var bankCityName: String? = null

                @SerializedName("Description")
                @Expose
                var description: String? = null

                /**
                 * Filled from "MicrCode" and kept as text, so leading zeros survive.
                 */
                @SerializedName("MicrCode")
                @Expose
                var micrCode: String? = null


            }
        }
    }

    // Response model for the PAN and Aadhaar card lookup
    data class PanAadharCardResponse(
        val errorCode:  String,
        val errors:     String,
        val hasErrors:  Boolean,
        val response:   PanAadharCardResponse.Response
    ) : Serializable {
        /**
         * objAdharLst is a var and objPanLst a val. Both list types are written fully qualified,
         * which names the same nested classes the short names would.
         */
        data class Response(
            var objAdharLst: ArrayList<PanAadharCardResponse.Response.ObjAdharLst>,
            val objPanLst:   ArrayList<PanAadharCardResponse.Response.ObjPanLst>
        ) : Serializable {
            /**
             * Every parameter defaults to "", so Gson uses the no-argument constructor and absent
             * keys stay "". The property _id maps to the JSON key "_id" exactly as spelled.
             */
            data class ObjAdharLst(
                var cBy:             String = "",
                var _id:             String  = "",
                var erpID:           String  = "",
                var adharNo:         String  = "",
                var adharBackPicUrl: String  = "",
                var adharFrontPicUrl: String = "",
                var status:          String  = "",
            ) : Serializable
            /**
             * Same pattern as ObjAdharLst with a single picture URL; as a data class, two entries
             * with identical values are equal, so putting them in a Set keeps one.
             */
            data class ObjPanLst(
                var cBy:           String = "",
                var _id:           String  = "",
                var erpID:         String  = "",
                var panNo:         String  = "",
                var panPicUrl:     String  = "",
                var status:        String  = "",
            ) : Serializable
        }
    }

    /**
     * errorCode is Any, so a numeric code arrives as a Double under Gson while a textual one stays
     * a String.
     */
    data class AccountLedgerBalanceResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ): Serializable {
        data class Response(
            val openingBalType: String,
            val openingCredit: String,
            val openingDebit: String,
            val openingBalance: String,
            val totalDebit: String,
            val totalCredit: String,
            val closingCredit: String,
            val closingDebit: String,
            val ledgerBalance: String,
            val creditLimit: String,
            val reserveBalance: String,
            val usableBalance: String,
            val totalAmt: String,
            val fromDate: String,
            val toDate: String
        ): Serializable
    }

    /**
     * Same envelope as InfluencerRegisterStatusResponse, but its Response carries couponNo instead
     * of pointsEarned.
     */
    data class InfluencerStatusResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ): Serializable {
        /**
         * status, couponNo and result are all strings, so couponNo keeps leading zeros, e.g. "007"
         * stays "007".
         */
        data class Response(
            val status: String,
            val couponNo: String,
            val result: String
        ): Serializable
    }

    /**
     * errorCode is Any here too, so its runtime type follows the JSON value.
     */
    data class InfluencerRegisterStatusResponse(
        val errorCode: Any,
        val errors: String,
        val hasErrors: Boolean,
        val response: Response
    ) : Serializable{
        /**
         * pointsEarned is a string: "25".toInt() gives 25, while a decimal such as "2.5" makes
         * toInt() throw NumberFormatException.
         */
        data class Response(
            val status:String,
            val pointsEarned:String,
            val result:String
        ):Serializable
    }

}
