/*
 * A dialog fragment that lets the user pick a month and a year from two NumberPickers placed side
 * by side, and reports the choice through a DatePickerDialog listener. Call setListener before the
 * dialog is shown, because onCreateDialog reads the year bounds and the OK handler reads the
 * listener. Both pickers open on the current month and year, clamped to the allowed years.
 */
package com.miretra.Utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Picks a month and a year (minYear..maxYear, no month after the current one). The listener gets
 * the year and a 1-based month; the day is always 1.
 */
class MonthYearPickerDialogMax : DialogFragment() {

    private var mListener: DatePickerDialog.OnDateSetListener? = null
    private var mMaxYear = Calendar.getInstance().get(Calendar.YEAR)
    private var mMinYear = 2000

    fun setListener(listener: DatePickerDialog.OnDateSetListener, maxYear: Int, minYear: Int, day: Int) {
        mListener = listener
        mMaxYear = maxYear
        mMinYear = minYear
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val now = Calendar.getInstance()
        val monthPicker = NumberPicker(requireContext()).apply {
            minValue = 1
            maxValue = 12
            // DateFormatSymbols gives thirteen short month names, so only the first twelve are
            // kept to match the 1..12 range. The names follow the device locale.
            displayedValues = DateFormatSymbols().shortMonths.copyOfRange(0, 12)
            // Calendar.MONTH counts from 0, but this picker counts from 1, hence the +1.
            value = now.get(Calendar.MONTH) + 1
        }
        val yearPicker = NumberPicker(requireContext()).apply {
            minValue = mMinYear
            maxValue = mMaxYear
            value = now.get(Calendar.YEAR).coerceIn(mMinYear, mMaxYear)
        }
        val layout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(monthPicker)
            addView(yearPicker)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("Select month")
            .setView(layout)
            .setPositiveButton("OK") { _, _ ->
                val isFuture = yearPicker.value == now.get(Calendar.YEAR) && monthPicker.value > now.get(Calendar.MONTH) + 1
                // Worked example: in March (Calendar.MONTH is 2, so 3 here), picking month 5 with
                // the current year sends 3. Picking month 5 with an earlier year sends 5.
                val month = if (isFuture) now.get(Calendar.MONTH) + 1 else monthPicker.value
                // With no listener set, OK only closes the dialog. The view argument is always
                // null.
                mListener?.onDateSet(null, yearPicker.value, month, 1)
            }
            .setNegativeButton("Cancel") { _, _ -> dialog?.cancel() }
            .create()
    }
}
