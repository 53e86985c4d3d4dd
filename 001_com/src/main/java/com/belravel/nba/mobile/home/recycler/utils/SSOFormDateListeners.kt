package com.belravel.nba.mobile.home.recycler.utils

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nfl.raiders.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Takes the picked date when it is no later than [latest] (today less the minimum age): shows it as MM/dd/yyyy
 * and records it as ISO 8601. A later date shows the error.
 */
class DateSetListener(private val calendar: Calendar, private val dateInput: TextView, private val latest: Calendar,
    private val error: TextView, oldValue: String?, private val inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, private val field: InfoGateFieldData, style: Style) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(year, month, dayOfMonth)
        if (day(calendar) > day(latest)) {
            val minAge = field.validation?.minAge
            error.text = if (minAge != null) inf.context.getString(R.string.sso_error_min_age, minAge)
                else inf.context.getString(R.string.sso_error_future_date)
            error.show()
            return
        }
        error.hide()
        dateInput.text = DateFormatter.formatDate(calendar.time, SimpleDateFormat("MM/dd/yyyy", Locale.US))
        inf.updateProfile(field.key, DateFormatter.formatDate(calendar.time, DateFormatter.DATE_FORMATTER_ISO_8601))
    }

    private fun day(c: Calendar) = c[Calendar.YEAR] * 10000 + c[Calendar.MONTH] * 100 + c[Calendar.DAY_OF_MONTH]
}

/** A cancelled picker puts its date back to today. */
class DateCancelListener(private val calendar: Calendar) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        calendar.timeInMillis = System.currentTimeMillis()
    }
}

/** The date is picked, never typed: focus hides the keyboard, and leaving a required date empty shows the error. */
class DateFocusChangeListener(private val dateInput: TextView, private val error: TextView,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, private val field: InfoGateFieldData,
    style: Style) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) inf.hideKeyboard(v) else inf.checkRequired(dateInput, error, field)
    }
}

/** A tap opens the date picker. */
class DateClickListener(private val dialog: DatePickerDialog, private val inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) : View.OnClickListener {
    override fun onClick(v: View) {
        inf.hideKeyboard(v)
        dialog.show()
    }
}
