/*
 * The API stand-in's wallet, coupon and ledger endpoints: coupon claims and
 * the points ledger, the INR ledger and its receipts, withdrawals (proposed payments).
 */
package com.miretra.stubs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A points ledger entry: points earned (positive) or spent (negative). */
class PointEntry(val sr: String, val date: Date, val points: Double, val description: String, val code: String)

/** A coupon code printed on a product pack; claimedBy is the party that claimed it. */
class Coupon(val code: String, val product: String, val qty: String, val points: Double, var claimedBy: String? = null)

/** An INR ledger entry: money in (credit) or out (debit), paid from one account to another. */
class LedgerEntry(val sr: String, val date: Date, val amount: Double, val credit: Boolean, val narration: String,
                  val from: Pair<String, String>, val to: Pair<String, String>)

/** A withdrawal request (proposed payment). */
class ProposedPayment(val pID: String, val date: Date, val amount: Double)

/** What the stand-in keeps for these endpoints. */
class WalletState {
    /** Points entries per party (partySr), oldest first. */
    val points = HashMap<String, ArrayList<PointEntry>>()

    /** The money (INR) a party holds in its wallet: the balance of its INR ledger. */
    val money = HashMap<String, Double>()

    /** The coupon codes the stand-in knows (test data). */
    val coupons = listOf(
        Coupon("CPN1001", "Interior Emulsion 20 L", "1", 100.0),
        Coupon("CPN1002", "Exterior Emulsion 10 L", "1", 60.0),
        Coupon("CPN1003", "Wall Primer 4 L", "2", 25.0),
        Coupon("CPN1004", "Wood Enamel 1 L", "4", 15.0)
    ).associateBy { it.code }

    /** INR ledger entries per party, oldest first; the shipped painter (party 1001) has two credits. */
    val ledger = HashMap<String, ArrayList<LedgerEntry>>()

    /** Withdrawal requests per party, oldest first. */
    val proposed = HashMap<String, ArrayList<ProposedPayment>>()
    private var nextSr = 1

    init {
        post("1001", daysAgo(35), 400.0, true, "Tokens for dealer purchases")
        post("1001", daysAgo(0), 350.0, true, "Tokens for dealer purchases")
    }

    fun pointsOf(user: StubUser) = points[user.partySr]?.sumOf { it.points } ?: 0.0

    /** Records points earned by a claim (coupon, influencer or referral code). */
    fun credit(user: StubUser, points: Double, description: String, code: String): PointEntry {
        val list = this.points.getOrPut(user.partySr) { ArrayList() }
        return PointEntry((list.size + 1).toString(), Date(), points, description, code).also { list.add(it) }
    }

    /** Claims a coupon for the user: the error text, or null when its points were credited. */
    fun claim(user: StubUser, code: String): String? {
        val coupon = coupons[code.trim().uppercase()] ?: return "Invalid coupon code."
        if (coupon.claimedBy != null) return "Coupon already used."
        coupon.claimedBy = user.partySr
        credit(user, coupon.points, coupon.product, coupon.code)
        return null
    }

    /** Adds an INR ledger entry for the party and keeps its wallet money at the ledger's balance. */
    fun post(partySr: String, date: Date, amount: Double, credit: Boolean, narration: String): LedgerEntry {
        val party = partySr to partySr
        val entry = LedgerEntry((nextSr++).toString(), date, amount, credit, narration,
            if (credit) REWARDS else party, if (credit) party else PAYOUTS)
        ledger.getOrPut(partySr) { ArrayList() }.add(entry)
        money[partySr] = (money[partySr] ?: 0.0) + if (credit) amount else -amount
        return entry
    }

    companion object {
        /** The company's accounts (name, sr) that pay tokens in and withdrawals out. */
        val REWARDS = "Painter rewards account" to "1"
        val PAYOUTS = "Bank payouts" to "2"

        fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DATE, -days) }.time
    }
}

private fun format(date: Date, pattern: String) = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

/** A day as yyyyMMdd, so that date ranges compare whole days. */
private fun day(date: Date) = format(date, "yyyyMMdd").toInt()

/** A date the app sends: dd-MMM-yyyy, or MM-dd-yyyy (the wallet's month to date); null if neither. */
private fun parseDay(text: String): Int? = listOf("dd-MMM-yyyy", "MM-dd-yyyy").firstNotNullOfOrNull {
    try {
        SimpleDateFormat(it, Locale.ENGLISH).apply { isLenient = false }.parse(text)?.let(::day)
    } catch (e: java.text.ParseException) {
        null
    }
}

private fun amount(value: Double) = String.format(Locale.ENGLISH, "%.2f", value)

/** Points as text: whole numbers without decimals. */
private fun num(value: Double) = if (value % 1.0 == 0.0) value.toLong().toString() else amount(value)

/** One page (1-based index, pgSize rows) of a list. */
private fun <T> List<T>.page(c: Call, index: String = "index", pgSize: String = "pgSize"): List<T> {
    val size = c.str(pgSize).toIntOrNull() ?: size
    val from = ((c.str(index).toIntOrNull() ?: 1) - 1) * size
    return drop(from).take(size)
}

internal fun ApiStub.walletRoutes() {
    // The success reply carries the message as response, the points earned as errors and the total
    // as errorCode: the scanner and the wallet show them in those places.
    route("Production/claimCoupons_Mongo") { c ->
        val user = c.user
        val wallet = c.state.wallet
        val refused = wallet.claim(user, c.str("couponCode"))
        if (refused != null) return@route fail(refused)
        val earned = wallet.points[user.partySr]!!.last().points
        mapOf("hasErrors" to false, "errors" to num(earned), "response" to "Coupon claimed successfully.",
            "errorCode" to num(wallet.pointsOf(user)))
    }
    // The points ledger between fDt and tDt, newest first, with the coupon's product for claims.
    route("Production/getCouponLedger") { c ->
        val user = c.user
        val wallet = c.state.wallet
        val from = parseDay(c.str("fDt"))
        val to = parseDay(c.str("tDt"))
        if (from == null || to == null) return@route fail("Invalid date range.")
        var closing = 0.0
        var opening = 0.0
        val rows = ArrayList<Map<String, String>>()
        for (e in wallet.points[user.partySr].orEmpty()) {
            closing += e.points
            if (day(e.date) < from) opening = closing
            if (day(e.date) !in from..to) continue
            val coupon = wallet.coupons[e.code]
            rows.add(0, mapOf("date" to format(e.date, "dd-MMM-yyyy"), "cDt" to format(e.date, "yyyy-MM-dd'T'HH:mm:ss"),
                "sr" to e.sr, "id" to "${user.partySr}-${e.sr}", "vchType" to e.description, "vchNo" to e.code,
                "party" to user.party["partyAcName"].toString(), "partyAcTBSr" to user.partySr,
                "type" to if (e.points >= 0) "0" else "1", "pointsEarned" to num(maxOf(e.points, 0.0)),
                "pointsRedeemed" to num(maxOf(-e.points, 0.0)), "closingPoints" to num(closing),
                "couponPt" to num(e.points), "qty" to (coupon?.qty ?: ""), "itemName" to (coupon?.product ?: ""),
                "cashBackAmt" to "0", "mDate" to ""))
        }
        val inRange = rows.sumOf { it["pointsEarned"]!!.toDouble() } to rows.sumOf { it["pointsRedeemed"]!!.toDouble() }
        ok(mapOf("couponPoints" to num(wallet.pointsOf(user)), "fromDate" to c.str("fDt"), "toDate" to c.str("tDt"),
            "openingPoint" to num(opening), "closingPoints" to num(opening + inRange.first - inRange.second),
            "totalPointsEarn" to num(inRange.first), "totalPointsRedeem" to num(inRange.second),
            "totalRecords" to "${rows.size}", "objLst" to rows.page(c)))
    }
    // The INR ledger between fromDate and toDate, oldest first, each row with the balance after it.
    route("ledger/getAcountLedgerMongoLst") { c ->
        val user = c.user
        val from = parseDay(c.str("fromDate"))
        val to = parseDay(c.str("toDate"))
        if (from == null || to == null) return@route fail("Invalid date range.")
        var balance = 0.0
        var opening = 0.0
        val rows = ArrayList<Map<String, String>>()
        for (e in c.state.wallet.ledger[user.partySr].orEmpty()) {
            balance += if (e.credit) e.amount else -e.amount
            if (day(e.date) < from) opening = balance
            if (day(e.date) !in from..to) continue
            rows.add(mapOf("billingTBSr" to e.sr, "crDrType" to if (e.credit) "1" else "2",
                "billDate" to format(e.date, "dd-MMM-yyyy"), "balanceAmt" to amount(balance), "totalAmt" to amount(e.amount),
                "invoiceNo" to "RC-${e.sr}", "billType" to if (e.credit) "1" else "2", "strBillType" to e.narration))
        }
        val credit = rows.filter { it["crDrType"] == "1" }.sumOf { it["totalAmt"]!!.toDouble() }
        val debit = rows.filter { it["crDrType"] == "2" }.sumOf { it["totalAmt"]!!.toDouble() }
        ok(mapOf("sr" to user.partySr, "openingBalance" to amount(opening), "totalCredit" to amount(credit),
            "totalDebit" to amount(debit), "ledgerBalance" to amount(opening + credit - debit), "objLst" to rows.page(c)))
    }
    // A receipt: who paid (D, with the narration) and who was paid (C).
    route("order/getRcptDetailsMongo") { c ->
        val user = c.user
        val entry = c.state.wallet.ledger[user.partySr].orEmpty().firstOrNull { it.sr == c.str("billSr") }
            ?: return@route fail("Receipt not found.")
        val name = { account: Pair<String, String> ->
            if (account.first == user.partySr) user.party["partyAcName"].toString() else account.first }
        ok(mapOf("objParticulars" to listOf(
            mapOf("particularType" to "D", "partyName" to name(entry.from), "partyAcSr" to entry.from.second,
                "narration" to entry.narration),
            mapOf("particularType" to "C", "partyName" to name(entry.to), "partyAcSr" to entry.to.second,
                "narration" to entry.narration))))
    }
    // A withdrawal: refused (error_001/002/003) while bank, PAN or Aadhaar is not verified; else it is
    // recorded as a proposed payment and a ledger debit, and its id is the reply.
    route("HRM/addUpProposedPayment_new") { c ->
        val user = c.user
        val wallet = c.state.wallet
        val amount = c.str("totalAmt").toDoubleOrNull() ?: return@route fail("Invalid amount.")
        kycPending(c, user)?.let { return@route fail("KYC verification pending.", it) }
        when {
            amount < 500 -> return@route fail("Minimum INR 500 required for withdraw.")
            amount > (wallet.money[user.partySr] ?: 0.0) -> return@route fail("Insufficient balance.")
        }
        val list = wallet.proposed.getOrPut(user.partySr) { ArrayList() }
        val payment = ProposedPayment("PP${user.partySr}-${list.size + 1}", Date(), amount)
        list.add(payment)
        wallet.post(user.partySr, payment.date, amount, false, "Withdrawal ${payment.pID}")
        ok(payment.pID)
    }
    route("HRM/getProposedPaymentsPageLst") { c ->
        val user = c.user
        ok(mapOf("objLst" to c.state.wallet.proposed[user.partySr].orEmpty().reversed().map {
            mapOf("pID" to it.pID, "cDt" to format(it.date, "dd-MMM-yyyy"), "type" to c.str("type"), "totalAmt" to amount(it.amount))
        }))
    }
}

/**
 * The refusal code while a KYC step is not verified, as the KYC endpoints keep them: the party's bank
 * account (objBankLst status "1"), error_001; its PAN, error_002, and Aadhaar, error_003 ("Approved").
 */
private fun kycPending(c: Call, user: StubUser): String? {
    val bank = (user.party["objBankLst"] as? List<*>)?.firstOrNull() as? Map<*, *>
    val approved = { card: Map<String, Any?>? -> card?.get("status") in listOf("Approved", "Verified") }
    return when {
        bank?.get("status") != "1" -> "error_001"
        !approved(c.state.kyc.pans[user.partySr]) -> "error_002"
        !approved(c.state.kyc.aadhars[user.partySr]) -> "error_003"
        else -> null
    }
}
