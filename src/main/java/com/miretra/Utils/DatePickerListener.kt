/*
 * Copies a picked date into the shared calendar and displays it in the text view. The date goes
 * through Utils.date_in_yyyy_MM_dd and then Utils.convertDateFormat from oldFormat to newFormat.
 */
package com.miretra.Utils

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

import java.util.Calendar

internal class DatePickerListener(private val calendar: Calendar,
                                  private val textView: TextView,
                                  private val oldFormat: String,
                                  private val newFormat: String) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        // Time-of-day fields stay as they were, so only year, month and day change.
        calendar.set(Calendar.DATE, dayOfMonth)
        textView.text = Utils.convertDateFormat(oldFormat, newFormat, Utils.date_in_yyyy_MM_dd(calendar.time))
    }
}
