/*
 * A dialog that the back key and outside touches can't close. It shows the offline message or the
 * server-busy message, and its one button is handed to whatever listener the caller sets.
 */
package com.miretra.Utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.miretra.R

/**
 * Tells that a call could not be made: type 1 when offline, 2 when the server is busy (HTTP 503).
 * The caller decides what its retry button does.
 */
class RetryDialog(context: Context, private val type: Int) : Dialog(context) {

    private var mRetryListener: View.OnClickListener? = null

    fun setOnRetryButtonClickListener(listener: View.OnClickListener) {
        mRetryListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_retry)
        setCancelable(false)
        // Any type other than 1 shows the server-busy text.
        findViewById<TextView>(R.id.txtRetryMessage).text = context.getString(
            if (type == 1) R.string.internet_not_connect else R.string.server_busy
        )
        // When a listener is set, it gets the click and the dialog stays open unless that listener
        // dismisses it. With no listener, the button just dismisses the dialog.
        findViewById<Button>(R.id.btnRetry).setOnClickListener { mRetryListener?.onClick(it) ?: dismiss() }
    }
}
