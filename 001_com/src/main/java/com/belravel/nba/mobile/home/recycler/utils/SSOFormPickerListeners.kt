package com.belravel.nba.mobile.home.recycler.utils

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nfl.raiders.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shows a list dialog of the non-empty texts; the picked one goes to the listener. */
internal fun CardSSOFormH16LayoutInflater.showTextPicker(title: String, texts: Collection<String>,
                                                        listener: TextPickerDialogListener) {
    val items = texts.filter { it.isNotEmpty() }.toTypedArray()
    AlertDialog.Builder(activity ?: context).setTitle(title)
        .setItems(items) { _, which -> listener.onTextPicked(items[which]) }
        .show()
}

/**
 * Takes the picked country name: shows and records it, and loads the state picker of that country. A new
 * country clears the state.
 */
class CountryPickerListener(private val country: TextView, private val countries: MutableMap<String, String>,
    private var countryId: String, allowedCountries: List<String>, private val error: TextView,
    private val state: TextView, private val allowedStates: List<String>, private val oldState: String,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, private val field: InfoGateFieldData,
    style: Style) : TextPickerDialogListener {

    override fun onTextPicked(text: String) {
        val id = countries.entries.firstOrNull { it.value == text }?.key ?: return
        country.text = text
        error.hide()
        inf.updateProfile(field.keys?.country, text)
        if (id == countryId) return
        countryId = id
        state.setOnClickListener(null)
        state.onFocusChangeListener = null
        if (state.text.isNotEmpty()) {
            state.text = ""
            inf.updateProfile(field.keys?.state, "")
        }
        inf.coroutineScope.launch(Dispatchers.Main) {
            inf.setStatePicker(id, state, error, field, allowedStates, "")
        }
    }
}

/** The country is picked, never typed: focus hides the keyboard; leaving a required country empty shows the error. */
class CountryFocusChangeListener(private val country: TextView, oldCountry: String, private val error: TextView,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, private val field: InfoGateFieldData,
    style: Style) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) inf.hideKeyboard(v) else inf.checkRequired(country, error, field)
    }
}

/** A tap offers the countries (by ID) that the field's validation allows, or all of them when it names none. */
class CountryClickListener(private val countries: Map<String, String>, private val listener: TextPickerDialogListener,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, private val field: InfoGateFieldData,
    style: Style) : View.OnClickListener {
    override fun onClick(v: View) {
        val allowed = field.validation?.allowedCountries?.elements.orEmpty()
        val offered = countries.filterKeys { allowed.isEmpty() || it in allowed }.values
        inf.showTextPicker(inf.context.getString(R.string.sso_pick_country), offered, listener)
    }
}

/** Takes the picked state name when the field allows it (by abbreviation or name), and records it. */
class StatePickerListener(private val inf: CardSSOFormH16LayoutInflater, private val state: TextView,
    private val states: MutableMap<String, String>, oldState: String, private val allowedStates: List<String>,
    private val field: InfoGateFieldData, private val error: TextView) : TextPickerDialogListener {
    override fun onTextPicked(text: String) {
        val abbreviation = states.entries.firstOrNull { it.value == text }?.key
        if (allowedStates.isNotEmpty() && abbreviation !in allowedStates && text !in allowedStates) {
            error.text = inf.context.getString(R.string.sso_error_state, text)
            error.show()
            return
        }
        error.hide()
        state.text = text
        inf.updateProfile(field.keys?.state, text)
    }
}

/** Focus on the state opens its picker; leaving a required state empty shows the error. */
class StateFocusChangeListener(private val inf: CardSSOFormH16LayoutInflater, private val state: TextView,
    oldState: String, private val error: TextView, private val field: InfoGateFieldData,
    private val states: Map<String, String>, private val listener: TextPickerDialogListener) :
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) inf.showTextPicker(inf.context.getString(R.string.sso_pick_state), states.values, listener)
        else inf.checkRequired(state, error, field)
    }
}

/** A tap on the state opens its picker. */
class StateClickListener(private val inf: CardSSOFormH16LayoutInflater, private val states: Map<String, String>,
    private val listener: TextPickerDialogListener) : View.OnClickListener {
    override fun onClick(v: View) = inf.showTextPicker(inf.context.getString(R.string.sso_pick_state), states.values, listener)
}

/** Shows the picked option name and records the option's value. */
class DropDownPickerListener(private val input: TextView, dropdownValue: String?, private val error: TextView,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, style: Style,
    private val field: InfoGateFieldData) : TextPickerDialogListener {
    override fun onTextPicked(text: String) {
        val option = field.options?.firstOrNull { it.name == text } ?: return
        error.hide()
        input.text = text
        inf.updateProfile(field.key, option.value)
    }
}

/** Focus on the dropdown opens its picker; leaving a required dropdown empty shows the error. */
class DropDownFocusChangeListener(private val input: TextView, dropdownValue: String?, private val error: TextView,
    private val items: MutableList<String>, private val listener: TextPickerDialogListener,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, style: Style,
    private val field: InfoGateFieldData) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) inf.showTextPicker(field.title, items, listener) else inf.checkRequired(input, error, field)
    }
}

/** A tap on the dropdown opens its picker. */
class DropDownClickListener(private val items: MutableList<String>, private val listener: TextPickerDialogListener,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, style: Style,
    private val field: InfoGateFieldData) : View.OnClickListener {
    override fun onClick(v: View) = inf.showTextPicker(field.title, items, listener)
}

/**
 * The option boxes of one field act as one choice: checking a box unchecks the others and records its option's
 * value; unchecking the last checked box records an empty value.
 */
class CheckboxOptionListener(private val option: InfoGateFieldData.Option, rootContainer: LinearLayout,
    private val boxes: ArrayList<CheckBox>, private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup,
    style: Style, private val field: InfoGateFieldData) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            boxes.filter { it !== button && it.isChecked }.forEach { it.isChecked = false }
            inf.updateProfile(field.key, option.value)
        } else if (boxes.none { it.isChecked }) {
            inf.updateProfile(field.key, "")
        }
    }
}

/**
 * Run once the address field knows its country: wires the state picker to that country's states. An empty
 * country (none yet, or one without states) leaves the state as it is.
 */
class AddressStateLaunchBlock(private val countryIdentity: String, textCountry: TextView, tempCountryName: String,
    tempSetCountries: MutableMap<String, String>, tempCountryID: String, editCity: EditText, textCity: TextView,
    tempCityName: String, private val editState: TextView, textState: TextView, private val tempStateName: String,
    private val error: TextView, private val allowedStates: List<String>, editZip: EditText, textZip: TextView,
    tempZipValue: String, editAddress1: EditText, textAddress1: TextView, tempAddress1Value: String,
    editAddress2: EditText, textAddress2: TextView, tempAddress2Value: String,
    private val inf: CardSSOFormH16LayoutInflater, ssoFormLayout: ViewGroup, private val field: InfoGateFieldData,
    style: Style) {

    suspend fun getStatePicker() {
        if (countryIdentity.isNotEmpty()) {
            inf.setStatePicker(countryIdentity, editState, error, field, allowedStates, tempStateName)
        }
    }
}
