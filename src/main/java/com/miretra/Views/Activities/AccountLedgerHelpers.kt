/*
 * Click listeners for the ledger's custom range dialog. The start and end date views each open a
 * picker capped at today that writes into that view, and Cancel closes the dialog. The search box
 * watcher reacts to nothing.
 */
package com.miretra.Views.Activities

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.miretra.R
import com.miretra.Utils.Utils

// The custom range dialog of AccountLedgerActivity: each date is picked up to today and written as
// dd-MMM-yyyy, the form the other filters use.

internal class FromDateClickListener(private val activity: AccountLedgerActivity, private val dialog: Dialog) :
    View.OnClickListener {
    /**
     * The start view is looked up in the dialog on each click, so the dialog's layout must contain
     * txtStartDate.
     */
    override fun onClick(view: View?) =
        Utils.getDateTillToday(activity, "yyyy-MM-dd", "dd-MMM-yyyy", dialog.findViewById<TextView>(R.id.txtStartDate))
}

internal class ToDateClickListener(private val activity: AccountLedgerActivity, private val dialog: Dialog) :
    View.OnClickListener {
    /**
     * The end view is looked up in the dialog on each click, so the dialog's layout must contain
     * txtEndDate.
     */
    override fun onClick(view: View?) =
        Utils.getDateTillToday(activity, "yyyy-MM-dd", "dd-MMM-yyyy", dialog.findViewById<TextView>(R.id.txtEndDate))
}

internal class CancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    /**
     * Only closes the dialog. Nothing picked in it is passed back to the activity here.
     */
    override fun onClick(view: View?) = dialog.dismiss()
}

/** The ledger's search box: the ledger request sends no search text, so typing changes nothing. */
internal class SearchTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
