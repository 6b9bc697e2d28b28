/*
 * Applies a TimePickerDialog choice to the caller's calendar. It shows the time on a 12-hour clock
 * with an AM or PM suffix, which is also left in amPm for the caller.
 */
package com.miretra.Utils

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.jvm.internal.Ref

internal class TimePickerListener(private val cal: Calendar,
                                  private val amPm: Ref.ObjectRef<String>,
                                  private val textView: TextView) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, minute)

        // AM_PM is derived from the HOUR_OF_DAY set above; hours 0 to 11 give AM and 12 to 23 give
        // PM.
        if (cal.get(Calendar.AM_PM) == Calendar.AM) {
            amPm.element = " AM"
        } else if (cal.get(Calendar.AM_PM) == Calendar.PM) {
            amPm.element = " PM"
        }
        // For example, hourOfDay 14 and minute 5 show 02:05 PM, and hourOfDay 0 shows 12:00 AM.
        textView.text = SimpleDateFormat("hh:mm").format(cal.time) + amPm.element
    }
}
