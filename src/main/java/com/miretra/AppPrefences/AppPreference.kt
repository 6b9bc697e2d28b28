/*
 * Stores string and boolean values in SharedPreferences under fixed keys, with one getter and one
 * setter for each key. Each getter returns a fixed default when its key was never written. Each
 * setter stores its value with apply, so a read after a write sees the new value. clearPreferences
 * resets only part of the keys, using the same setters.
 */
package com.miretra.AppPrefences

import android.content.Context
import android.content.SharedPreferences

/**
 * All values live in one SharedPreferences file, private to the app (Context.MODE_PRIVATE);
 * every getter and setter opens the file by name.
 */
object AppPreference {
    /**
     * Changing this name points every getter at a different, empty file, so all stored values
     * would read back as defaults.
     */
    private const val PREFS_FILE_NAME = "Ananda_kamdhenu"
    /**
     * These strings are the stored key names. Renaming one leaves the old data under the old name,
     * where no getter reads it.
     */
    private const val VerificationCallNumber = "verification_number"
    private const val WalletBalance = "wallet_balance"
    private const val UsableBalance = "usable_balance"
    private const val CouponPoints = "coupon_points"
    private const val mLong = "m_lond"
    private const val mLat = "m_lat"
    private const val MobileNo = "mobile_num"
    private const val ProfilePicUrl = "profile_pic"
    private const val mDesignation = "m_designation"
    private const val mReffErpID = "m_refferpid"
    private const val myErpId = "myErpId"
    private const val myParentId = "myParentId"
    private const val IsValidUser = "is_valid_User"
    private const val IsExits = "is_exits"
    private const val CallAddress = "call_address"
    /**
     * Writes "" to eight string keys and true to the valid-user and call-address flags. Coupon
     * points, latitude, longitude, mobile number, the exits flag and the data-available flag keep
     * their values. Because the keys now exist, getMyErpID returns "" afterwards, not its "0"
     * default.
     */
    fun clearPreferences(
        context: Context
    ) {
        setVerificationCallNumber(context, "")
        setWalletBalance(context, "")
        setUsableBalance(context, "")
        setProfilePic(context, "")
        setDesignation(context, "")
        setReffERPID(context, "")
        setMyErpID(context, "")
        setMyParentID(context, "")
        setValidUser(context, true)
        setCallAddress(context, true)
    }

    fun getVerificationCallNumber(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // getString can return null in its signature; .toString() makes the result a non-null
        // String. Because the default here is non-null, an absent key yields that default, "".
        return pref.getString(VerificationCallNumber, "").toString()
    }

    fun setVerificationCallNumber(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(VerificationCallNumber, data)
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure to the caller.
        editor.apply()
    }

    fun getWalletBalance(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Defaults to "0", while getUsableBalance defaults to "", so on a fresh install the two
        // read back differently.
        return pref.getString(WalletBalance, "0").toString()
    }

    fun getMyErpID(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(myErpId, "0").toString()
    }

    fun setMyErpID(ctx: Context, data: String) {
        saveString(ctx, myErpId, data)
    }

    fun getMyParentID(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(myParentId, "0").toString()
    }

    fun setMyParentID(ctx: Context, data: String) {
        saveString(ctx, myParentId, data)
    }

    /**
     * Follows the same write steps as the other setters; only setMyErpID and setMyParentID call
     * it.
     */
    private fun saveString(ctx: Context, key: String, value: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun setWalletBalance(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(WalletBalance, data)
        editor.apply()
    }

    fun getReffERPID(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(mReffErpID, "0").toString()
    }

    fun setReffERPID(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(mReffErpID, data)
        editor.apply()
    }

    fun getUsableBalance(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(UsableBalance, "").toString()
    }

    fun setUsableBalance(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(UsableBalance, data)
        editor.apply()
    }

    fun getCouponPoints(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(CouponPoints, "0").toString()
    }

    fun setCouponPoints(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(CouponPoints, data)
        editor.apply()
    }

    fun getLong(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(mLong, "").toString()
    }

    fun setLong(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(mLong, data)
        editor.apply()
    }

    fun getLat(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(mLat, "").toString()
    }

    fun setLat(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(mLat, data)
        editor.apply()
    }

    fun getMobileNo(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(MobileNo, "").toString()
    }

    fun setMobileNo(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(MobileNo, data)
        editor.apply()
    }

    fun getProfilePic(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(ProfilePicUrl, "").toString()
    }

    fun setProfilePic(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(ProfilePicUrl, data)
        editor.apply()
    }

    fun getDesignation(ctx: Context): String {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return pref.getString(mDesignation, "").toString()
    }

    fun setDesignation(ctx: Context, data: String) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString(mDesignation, data)
        editor.apply()
    }

    fun isValidUser(ctx: Context): Boolean {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Defaults to true, so this returns true until setValidUser(false) is stored;
        // clearPreferences writes true again.
        return pref.getBoolean(IsValidUser, true)
    }

    fun setValidUser(ctx: Context, data: Boolean) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(IsValidUser, data)
        editor.apply()
    }

    fun isExits(ctx: Context): Boolean {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Defaults to false, unlike isValidUser and getCallAddress, and clearPreferences does not
        // reset it.
        return pref.getBoolean(IsExits, false)
    }

    fun setExits(ctx: Context, data: Boolean) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(IsExits, data)
        editor.apply()
    }

    fun getCallAddress(ctx: Context): Boolean {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Defaults to true, the same value that clearPreferences stores.
        return pref.getBoolean(CallAddress, true)
    }

    fun setCallAddress(ctx: Context, data: Boolean) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(CallAddress, data)
        editor.apply()
    }

    /**
     * Declared after the other functions but used only by the two below. As a const val it is a
     * compile-time constant, so its position does not matter.
     */
    private const val isDataAvailable = "is_data_available"

    fun isDataAvailable(ctx: Context): Boolean {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        // Defaults to false. clearPreferences leaves this flag untouched, so it keeps its value
        // through a reset.
        return pref.getBoolean(isDataAvailable, false)
    }

    fun setDataAvailable(ctx: Context, data: Boolean) {
        val pref = ctx.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(isDataAvailable, data)
        editor.apply()
    }
}
