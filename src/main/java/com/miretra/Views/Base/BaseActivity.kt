/*
 * Base class for the app's screens. It provides toasts, a progress dialog that is created once and
 * reused, alert dialogs, transition option bundles, keyboard control and system-UI flags. Callers
 * wrap background work in showDialog and dismissDialog. The fadeIn, fadeInOut and bottomToUp
 * constants choose animations, and only bottomToUp differs from the fade in
 * initActivityTransaction and animateView.
 */
package com.miretra.Views.Base

import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/**
 * Common screen helpers. Repositories and observers call these on a cast context, so all are public.
 */
open class BaseActivity : AppCompatActivity() {

    companion object {
        const val fadeIn = 1
        const val fadeInOut = 2
        const val bottomToUp = 3
    }

    /**
     * Created on the first showDialog and reused afterwards, so repeated calls never stack several
     * dialogs.
     */
    private var mProgressDialog: ProgressDialog? = null

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply {
                setMessage("Please wait...")
                setCancelable(false)
            }
        }
        // Skipped while the activity is finishing, so the dialog is not shown over a screen that
        // is closing.
        if (!isFinishing) mProgressDialog!!.show()
    }

    fun dismissDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (mProgressDialog?.isShowing == true) mProgressDialog!!.dismiss()
    }

    /** type 0 and 1 tell of a failure, 2 of a field to correct: only the icon differs. */
    fun showAlertDialog(title: String, message: String, type: Int) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setIcon(if (type == 2) android.R.drawable.ic_dialog_info else android.R.drawable.ic_dialog_alert)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showSuccessPopup(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showGPSDisabledAlertToUser() {
        // Not cancelable, so only the two buttons close it.
        AlertDialog.Builder(this)
            .setMessage("GPS is disabled on your device. Please enable it to continue.")
            .setCancelable(false)
            .setPositiveButton("Settings") { _, _ -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }

    /** Options for startActivity: the new screen fades in. */
    fun animBundleFIO(): Bundle? =
        ActivityOptions.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()

    /** Options for startActivity: the new screen slides in from the left (the framework has no bottom-up animation). */
    fun animBundleBTU(): Bundle? =
        ActivityOptions.makeCustomAnimation(this, android.R.anim.slide_in_left, android.R.anim.fade_out).toBundle()

    /** Called after finish(): the closing transition for the given type. */
    fun initActivityTransaction(type: Int) {
        when (type) {
            // bottomToUp slides the closing screen out to the right. fadeIn, fadeInOut and any
            // other value fade.
            bottomToUp -> overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right)
            else -> overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    fun animateView(view: View, type: Int) {
        view.startAnimation(AnimationUtils.loadAnimation(this,
            if (type == bottomToUp) android.R.anim.slide_in_left else android.R.anim.fade_in))
    }

    /**
     * This is a toggle, so calling it while the keyboard is already showing hides it.
     */
    fun showKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard() {
        // Falls back to the decor view when nothing has focus, so a window token is always
        // available.
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSystemUI() {
        // Assigning systemUiVisibility replaces every flag. Calling this and then
        // changeStatusBarTextColorBlack, or the other way round, keeps only the flags of the last
        // call.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    fun hideStatusProperty() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun changeStatusBarTextColorBlack() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
