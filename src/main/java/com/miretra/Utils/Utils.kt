/*
 * Shared helpers used across the screens: encryption of stored values, connectivity and GPS
 * checks, amount formatting, date strings in fixed English patterns, date pickers capped at today,
 * device and app details, permission checks and requests, and a one-shot LiveData observer. The
 * only mutable state is the Google sign-in client, which another class must assign before
 * googleSingOut has any effect. encrypt and decrypt are tied together by the same fixed key and
 * IV.
 */
package com.miretra.Utils

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.TypedValue
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref

object Utils {

    /**
     * Null until another class assigns it. While it is null, googleSingOut does nothing.
     */
    var mGoogleSignInClient: GoogleSignInClient? = null

    // Stored values (Room rows, preferences) are kept encrypted with this app-local key. The same
    // text always gives the same cipher text.
    private val mKey = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("com.miretra.local.store".toByteArray()), "AES")
    /**
     * encrypt and decrypt must both use this IV and mKey. Changing either one stops decrypt from
     * recovering values already stored.
     */
    private val mIv = IvParameterSpec(ByteArray(16))

    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv)
        // A new Cipher is made per call, so no cipher state is shared between calls. PKCS5 padding
        // rounds up to 16-byte blocks: "abc" (3 bytes) becomes 16 bytes, which is 24 Base64
        // characters. NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** Text that is not cipher text (a preference default such as "0", or "") comes back as it is. */
    fun decrypt(value: String?): String? {
        // Null and empty both give "". Every other path returns a non-null string, so the !! that
        // callers put on the result never throws.
        if (value.isNullOrEmpty()) return ""
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, mKey, mIv)
            String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            // Bad Base64, a wrong block length or a padding failure all land here, and the input
            // comes back unchanged.
            value
        }
    }

    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and null compared to true gives
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** "120.00" -> "120", "120.50" -> "120.50": whole amounts lose their decimals. */
    fun removeDot(value: String?): String {
        // Text that isn't a number comes back unchanged, so "abc" gives "abc". Null gives "".
        val number = value?.trim()?.toDoubleOrNull() ?: return value ?: ""
        // number % 1.0 == 0.0 tests whether the amount is whole. Otherwise %.2f rounds half up, so
        // 120.456 gives "120.46". Locale.ENGLISH keeps the dot as the decimal separator on every
        // device.
        return if (number % 1.0 == 0.0) number.toLong().toString() else String.format(Locale.ENGLISH, "%.2f", number)
    }

    /** An amount as the server sends it, with two decimals: "120" -> "120.00". */
    fun removeDotQty(value: String?): String {
        // Null or text that isn't a number gives "0.00". Otherwise 7.5 gives "7.50" and 3.456
        // gives "3.46".
        val number = value?.trim()?.toDoubleOrNull() ?: return "0.00"
        return String.format(Locale.ENGLISH, "%.2f", number)
    }

    fun getCurrentDate(format: String): String = SimpleDateFormat(format, Locale.ENGLISH).format(Date())

    fun getFirstDateOfMonth(format: String): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return SimpleDateFormat(format, Locale.ENGLISH).format(calendar.time)
    }

    fun getFirstDateOfWeek(format: String): String {
        val calendar = Calendar.getInstance()
        // firstDayOfWeek follows the device locale. On a Wednesday, a Monday-first locale gives
        // that week's Monday and a Sunday-first locale gives the Sunday before it.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        return SimpleDateFormat(format, Locale.ENGLISH).format(calendar.time)
    }

    fun getYesterdayDate(format: String): String {
        val calendar = Calendar.getInstance()
        // add rolls over month and year boundaries, so the first of a month gives the last day of
        // the previous month.
        calendar.add(Calendar.DATE, -1)
        return SimpleDateFormat(format, Locale.ENGLISH).format(calendar.time)
    }

    /** The date re-written from oldFormat to newFormat; null when it doesn't read as oldFormat. */
    fun convertDateFormat(oldFormat: String, newFormat: String, date: String?): String? {
        // A null date makes the !! throw inside the try, so it also returns null. Parsing is
        // lenient by default, so a day 32 rolls into the next month instead of failing. Text after
        // a matching prefix is ignored.
        return try {
            SimpleDateFormat(newFormat, Locale.ENGLISH).format(SimpleDateFormat(oldFormat, Locale.ENGLISH).parse(date!!)!!)
        } catch (e: Exception) {
            null
        }
    }

    /** A server (UTC, ISO 8601) time stamp such as "2019-12-28T09:33:00Z". */
    fun getMongoDate(date: String): Date? {
        // 'Z' is matched as a literal letter, so the zone is set to UTC explicitly. A stamp with
        // milliseconds before the Z does not match and gives null.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(date)
        } catch (e: Exception) {
            null
        }
    }

    fun date_in_yyyy_MM_dd(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)

    fun date_in_dd_MMM_yyyy(date: Date): String = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date)

    /** A date picker up to today that fills the day, month-year, weekday and full date views. */
    fun getDateTillToday(context: Context, dayOfMonth: TextView, monthYear: TextView, day: TextView, fullDate: TextView) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(context,
            DateTillTodayListener(calendar, Ref.ObjectRef<String>(), fullDate, dayOfMonth, monthYear, day),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // A maxDate of now makes every day after today unpickable. The picker opens on today
        // because the calendar is fresh.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /** A date picker up to today that writes the picked date into textView in newFormat. */
    fun getDateTillToday(context: Context, oldFormat: String, newFormat: String, textView: TextView) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(context, DateTillTodayFormatListener(calendar, textView, oldFormat, newFormat),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /** The version code, as text. */
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.toString()

    /**
     * The result is cut toward zero: 3 dp at density 2.625 is 7.875, which gives 7.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * Gives "" when the system returns no ANDROID_ID.
     */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getDeviceName(): String = Build.MANUFACTURER + " " + Build.MODEL

    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    /**
     * Only the GPS provider is checked; network-based location doesn't count.
     */
    fun isGPSEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Camera sits in the storage group, so requestForStorage asks for the camera too.
     */
    private val storagePermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Location, camera and storage are all granted. */
    fun checkPermissionAll(activity: Activity): Boolean = (locationPermissions + storagePermissions).all {
        // All five permissions must be granted. Any one denied makes the result false.
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestForLocation(activity: Activity, requestCode: Int) {
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, locationPermissions, requestCode)
    }

    fun requestForStorage(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, storagePermissions, requestCode)
    }

    /** Shows the image assets/<name> (a country's flag); a missing file leaves the view as it is. */
    fun openImageInAssets(context: Context, name: String, imageView: ImageView) {
        // use closes the asset stream. If the file exists but can't be decoded, decodeStream
        // returns null, which clears the image instead of leaving it.
        try {
            context.assets.open(name).use { imageView.setImageBitmap(BitmapFactory.decodeStream(it)) }
        } catch (e: Exception) {
            AppLog.printLog("AssetImage", "$name: ${e.message}")
        }
    }

    /**
     * A new list is built on every call, so callers can change it freely. "Others" is always last.
     */
    fun getBankList(): ArrayList<String> = arrayListOf(
        "State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Punjab National Bank",
        "Bank of Baroda", "Canara Bank", "Union Bank of India", "Bank of India", "Indian Bank",
        "Central Bank of India", "Kotak Mahindra Bank", "IndusInd Bank", "IDBI Bank", "Yes Bank", "Others"
    )

    fun googleSingOut() {
        mGoogleSignInClient?.signOut()
    }

    /** A dialog showing the given layout, with no title. */
    class MyCustomDialog(context: Context, @LayoutRes layout: Int) : Dialog(context) {
        /**
         * requestWindowFeature must run before setContentView, because window features can't be
         * requested once content is added.
         */
        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
        }
    }
}

/**
 * Hands [observer] the next value only. For a request made from the stored user: a later emission of
 * the user sends no earlier request again.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<in T>) {
    // If the LiveData already holds a value and the owner is active, that stored value is what
    // arrives first. If the owner is destroyed before any value arrives, LiveData drops the
    // wrapper.
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // The wrapper removes itself before forwarding, so it is gone even if the forwarded
            // observer throws.
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}
