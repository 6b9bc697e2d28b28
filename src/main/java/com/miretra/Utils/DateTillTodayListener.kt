/*
 * On a date pick, sets the calendar to that day and stores its Utils.date_in_dd_MMM_yyyy text in
 * the shared mDate holder, where the caller can read it. That single string then fills four views:
 * the full date, day number, month with year, and weekday name.
 */
package com.miretra.Utils

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

import java.util.Calendar

import kotlin.jvm.internal.Ref

internal class DateTillTodayListener(private val calendar: Calendar,
                                     private val mDate: Ref.ObjectRef<String>,
                                     private val txtFullDate: TextView,
                                     private val dayView: TextView,
                                     private val monthYearView: TextView,
                                     private val weekdayView: TextView) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DATE, dayOfMonth)

        // The three views below re-parse this text with the pattern dd-MMM-yyyy, so it has to come
        // out in that shape.
        mDate.element = Utils.date_in_dd_MMM_yyyy(calendar.time).toString()
        AppLog.printLog(mDate.element)
        txtFullDate.text = mDate.element
        dayView.text = Utils.convertDateFormat("dd-MMM-yyyy", "dd", mDate.element)
        monthYearView.text = Utils.convertDateFormat("dd-MMM-yyyy", "MMM yyyy", mDate.element)
        weekdayView.text = Utils.convertDateFormat("dd-MMM-yyyy", "EEEE", mDate.element)
    }
}
