/*
 * Handles the profile form's text sub-fields: it checks a field when it loses focus, shows the
 * keyboard on tap, and records values in the inflater's newProfileData map. The city, zip, street,
 * section, row and seat listeners differ only in which key from field.keys they record under. The
 * phone listener records under field.key and adds a regex check. The form's listeners record
 * through updateProfile, which hands the ProfileUpdateListener the whole map, not just the changed
 * entry.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nfl.raiders.R

/** Records the value under the profile key and tells the listener. A field without that key records nothing. */
internal fun CardSSOFormH16LayoutInflater.updateProfile(profileKey: String?, value: String) {
    // A null or empty key drops the value and skips the listener. This happens when an address or
    // seating field's keys lack that sub-field.
    if (profileKey.isNullOrEmpty()) return
    // Overwrites any earlier value for the key, so the last edit of a sub-field wins.
    newProfileData[profileKey] = value
    // The value is still recorded when no listener is set.
    listener?.onProfileUpdated(newProfileData)
}

/** Shows the "required" error when a required field is left empty. */
internal fun CardSSOFormH16LayoutInflater.checkRequired(input: TextView, error: TextView, field: InfoGateFieldData) {
    // Only shows the error and never hides it, so another handler must hide it once the field is
    // filled.
    if (field.required && input.text.isNullOrEmpty()) {
        error.text = context.getString(R.string.sso_error_required)
        error.show()
    }
}

/**
 * On focus loss, records the typed text under the sub-field's profile key when it changed. Empty text in a
 * required field, or text that [invalid] refuses, shows the error instead.
 */
open class FormTextFocusChangeListener(
    private val input: EditText, private val oldValue: String?, private val error: TextView,
    private val inf: CardSSOFormH16LayoutInflater, private val field: InfoGateFieldData, private val profileKey: String?
) : View.OnFocusChangeListener {

    /** The error text for non-empty text, or null when the text is valid. */
    open fun invalid(text: String): String? = null

    /**
     * Gaining focus is ignored; all the work happens when the user leaves the sub-field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) return
        inf.hideKeyboard(input)
        // Trimmed, so text of only spaces counts as empty, and the trimmed text is what gets
        // recorded.
        val text = input.text.toString().trim()
        // Non-empty text goes to invalid(); empty text fails only when the field is required. For
        // example, a required zip left blank gets the required message. An optional one left blank
        // clears the error and records an empty value if it held text before.
        val problem = if (text.isNotEmpty()) invalid(text)
            else if (field.required) inf.context.getString(R.string.sso_error_required) else null
        if (problem != null) {
            error.text = problem
            error.show()
            // Returning here keeps the previous value in newProfileData, so a refused entry is
            // never recorded.
            return
        }
        error.hide()
        // Compares with the latest recorded value for the key, or with oldValue when nothing is
        // recorded yet. For example, with oldValue "Austin", typing "Austin " trims to an equal
        // text and records nothing, while "Dallas" is recorded.
        if (text != (profileKey?.let { inf.newProfileData[it] } ?: oldValue.orEmpty())) inf.updateProfile(profileKey, text)
    }
}

/** A tap on a text sub-field brings up the keyboard. */
open class FormTextClickListener(private val input: EditText, private val inf: CardSSOFormH16LayoutInflater) :
    View.OnClickListener {
    override fun onClick(v: View) = inf.showKeyboard(input)
}

/**
 * These listeners only choose the sub-field key passed to the base; when keys is null the key is
 * null, so nothing is recorded.
 */
class CityFocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.city)

class ZipFocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.zip)

class Address1FocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.street1)

class Address2FocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.street2)

class SectionFocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.section)

class RowFocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.row)

class SeatFocusChangeListener(input: EditText, old: String, error: TextView, inf: CardSSOFormH16LayoutInflater,
    ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.keys?.seat)

/** A phone number must match the field's validation regex, when it has one. */
class PhoneFocusChangeListener(input: EditText, old: String?, private val regex: String, error: TextView,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, field: InfoGateFieldData, style: Style) :
    FormTextFocusChangeListener(input, old, error, inf, field, field.key) {
    // An empty regex accepts any non-empty text. Otherwise the whole text must match, because
    // Regex.matches covers the full string: \d{10} accepts 5551234567 but not 555-123-4567.
    override fun invalid(text: String): String? =
        if (regex.isEmpty() || Regex(regex).matches(text)) null else inf.context.getString(R.string.sso_error_phone)
}

/**
 * These click listeners add nothing to FormTextClickListener; each only shows the keyboard for its
 * input.
 */
class CityClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class ZipClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class Address1ClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class Address2ClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class SectionClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class RowClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class SeatClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)

class PhoneClickListener(input: EditText, inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    field: InfoGateFieldData, style: Style) : FormTextClickListener(input, inf)
