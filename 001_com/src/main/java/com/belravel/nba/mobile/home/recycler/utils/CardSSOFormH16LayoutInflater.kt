/*
 * Builds one Android view for each profile form field described by an InfoGateFieldData, choosing
 * the layout from the field's type string and prefilling it from oldProfileData. When a field is
 * editable, it wires focus and click listeners that write the user's answers into newProfileData
 * and hand the whole map to the ProfileUpdateListener. Both maps are shared by every field this
 * instance builds, so oldProfileData has to be filled before getFieldLayoutView is called, and all
 * fields collect their edits in the same newProfileData. Address, date, phone, dropdown,
 * option-checkbox and seating fields pass this instance to separate listener classes, which reach
 * back for the maps, the listener and the keyboard helpers. Address fields also load country and
 * state lists through CardSSOFormH16NetworkHelper, which is why the entry method suspends; with a
 * null inflater every builder returns null.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nfl.raiders.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance serves a whole form: every builder below reads the same oldProfileData and writes
 * the same newProfileData. A null inflater makes each builder return null instead of a view, and a
 * null listener means edits are stored but nobody is told. coroutineScope is used both by the
 * network helper and by the launched state-picker setup for address fields.
 */
class CardSSOFormH16LayoutInflater (val inflater: LayoutInflater?, val context: Context,
                                    val activity: Activity?, val coroutineScope: CoroutineScope,
                                    val listener: ProfileUpdateListener?){

    /**
     * Existing profile values, keyed by field.key, or by the sub-keys in field.keys for address
     * and seating fields. Builders only read it, so it must be filled before the views are built.
     * An empty map or an empty value for a key means no prefill.
     */
    var oldProfileData: MutableMap<String, String> = mutableMapOf()
    /**
     * Edits gathered across all fields of the form. Each write passes the whole map to the
     * listener, so the listener sees every field edited so far, not just the one that changed.
     */
    var newProfileData: MutableMap<String, String> = mutableMapOf()
    /**
     * Built from the same coroutineScope as this class. It is a var, so a different helper can be
     * swapped in before address fields are built.
     */
    var networkHelper :CardSSOFormH16NetworkHelper = CardSSOFormH16NetworkHelper(coroutineScope)


    /**
     * Picks a builder by the lowercased field type, for example "Phone" goes to the phone builder.
     * "optinbox" and "checkbox" share the checkbox builder, and any type not listed, including an
     * empty one, falls back to raw text. The method suspends only for the address path, which
     * waits on the country list. It returns null when inflater is null.
     */
    suspend fun getFieldLayoutView(
        field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style
    ): View? {
        return when (field.type.lowercase(Locale.getDefault())){
            "address" -> {
                inflateAddressFormField(field, ssoFormLayout, style)
            }
            "dropdown" -> {
                inflateDropDownFormField(field, ssoFormLayout, style)
            }
            "username" -> {
                inflateUserNameFormField(field, ssoFormLayout, style)
            }
            "optinbox" -> {
                inflateCheckboxFormField(field, ssoFormLayout, style)
            }
            "date" -> {
                inflateDateFormField(field, ssoFormLayout, style)
            }
            "phone" -> {
                inflatePhoneFormField(field, ssoFormLayout, style)
            }
            "rawtext" -> {
                inflateRawTextFormField(field, ssoFormLayout, style)
            }
            "checkbox" -> {
                inflateCheckboxFormField(field, ssoFormLayout, style)
            }
            "seating" -> {
                inflateSeatingFormField(field, ssoFormLayout, style)
            }
            else -> inflateRawTextFormField(field, ssoFormLayout, style)
        }
    }

    private fun inflateRawTextFormField(field:InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        // Without an inflater no view can be made, so the field is dropped by returning null.
        val layoutInflater = inflater ?: return null

        // attachToRoot is false, so ssoFormLayout only supplies layout params; adding the returned
        // view to a parent is left to the caller.
        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_raw_text,
            ssoFormLayout, false)

        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_label)
        val input = infoGateFormSubField.findViewById<EditText>(R.id.raw_text_edit_input)
        val textInput = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_input)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_error)

        // All three start hidden; the editable check below shows either the EditText or the
        // read-only TextView, and error appears only when a required field is left empty.
        error.hide()
        input.hide()
        textInput.hide()

        fieldTitle.text = field.title
        input.hint = field.title
        textInput.hint = field.title

        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        input.setTextColor(style.getCardPrimaryTextColor(context))
        textInput.setTextColor(style.getCardPrimaryTextColor(context))

        // Captured by the focus listener and updated on each blur, so it holds the value last
        // published for this field. It starts as "", so focusing a field with no profile value
        // publishes "" right away.
        var oldValue: String? = ""

        // Prefill only happens for a non-empty stored value, and it goes into both the editable
        // and the read-only view so either one can be shown.
        if (oldProfileData.isNotEmpty()) {
            if(oldProfileData.containsKey(field.key)){
                if(!oldProfileData[field.key].isNullOrEmpty()){
                    oldValue = oldProfileData[field.key]
                    textInput.text = oldValue
                    input.setText(oldValue)
                }
            }
        }

        if (field.editable) {
            input.show()
            textInput.hide()
            input.tag = field.key

            // Gaining focus wipes the text so the user starts fresh. Losing focus with nothing
            // typed restores the profile value or flags the field, and losing focus with text
            // keeps that text as the new value.
            input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

                if (hasFocus) {
                    input.text.clear()
                }
                else {
                    // Reached when the user left the field empty, including the case where the
                    // prefilled text was cleared on focus and nothing was typed.
                    if (input.text.isNullOrEmpty() || input.text.isEmpty()) {

                        // Three outcomes: if the profile has the key, its value is put back and
                        // kept, even when that value is empty. If the field is optional, the hint
                        // returns and the value becomes null. Otherwise the error is shown and the
                        // value is null. For example, a required field with no profile entry that
                        // is focused and left empty shows the error and stores "".
                        oldValue = if(oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)){
                            input.setText(oldProfileData[field.key])
                            error.hide()
                            oldProfileData[field.key]
                        } else if (!field.required) {
                            input.hint = field.title
                            null
                        } else {
                            // The error view is shown with its text set to empty.
                            error.text = ""
                            error.show()
                            null
                        }

                        // The keyboard is closed only on this empty-input path; the path that
                        // keeps typed text leaves it open.
                        hideKeyboard(input)
                    }else{
                        error.hide()
                        // Typed text becomes the value exactly as entered, with no trimming or
                        // validation.
                        oldValue = input.text.toString()
                    }
                }

                // This runs on every focus change, gaining focus included, so the current oldValue
                // is republished before the user types. A null oldValue is written as "".
                newProfileData[field.key] = oldValue ?: ""
                listener?.onProfileUpdated(newProfileData)
            }

            // Each tap asks for the soft keyboard through showKeyboard, including taps made while
            // the field already has focus.
            input.setOnClickListener(View.OnClickListener {
                showKeyboard(input)
            })

        } else {
            // Read-only fields show the prefilled text in the TextView and get no listeners, so
            // they never write to newProfileData.
            input.hide()
            textInput.show()
        }

        //Hide if field is present in hidden key list
        if (field.hiddenKeyList.contains(field.key)) {
            // Hiding only sets visibility. The view is still returned and keeps its listeners, and
            // for this check hiddenKeyList must contain the field's own key.
            infoGateFormSubField.hide()
        }

        return infoGateFormSubField
    }

    /**
     * Same flow as the raw text field, except that when the field has options the typed text is
     * turned into an option value before it is stored.
     */
    private fun inflateUserNameFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_username,
            ssoFormLayout, false)

        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_label)
        val input = infoGateFormSubField.findViewById<EditText>(R.id.raw_text_edit_input)
        val textInput = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_input)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.raw_text_error)

        error.hide()
        input.hide()
        textInput.hide()

        fieldTitle.text = field.title
        input.hint = field.title
        textInput.hint = field.title

        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        input.setTextColor(style.getCardPrimaryTextColor(context))
        textInput.setTextColor(style.getCardPrimaryTextColor(context))

        // Captured by the focus listener below and updated each time the field loses focus.
        var oldValue: String? = ""

        if (oldProfileData.isNotEmpty()) {
            if(oldProfileData.containsKey(field.key)){
                if(!oldProfileData[field.key].isNullOrEmpty()){
                    oldValue = oldProfileData[field.key]
                    textInput.text = oldValue
                    input.setText(oldValue)
                }
            }
        }

        if (field.editable) {
            input.show()
            textInput.hide()
            input.tag = field.key

            input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

                if (hasFocus) {
                    input.text.clear()
                }
                else {

                    if (input.text.isNullOrEmpty() || input.text.isEmpty()) {
                        oldValue = if(oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)){
                            input.setText(oldProfileData[field.key])
                            error.hide()
                            oldProfileData[field.key]
                        } else if (!field.required) {
                            input.hint = field.title
                            null
                        } else {
                            error.text = ""
                            error.show()
                            null
                        }

                        hideKeyboard(input)
                    }else{
                        error.hide()

                        // Typed text has to equal an option's name exactly, case included, and
                        // that option's value is stored; if several names match, the last one
                        // wins. For options [{name "Bob", value "b1"}], typing "Bob" stores "b1"
                        // and typing "bob" stores "". With no options the raw text is stored.
                        oldValue = if (!field.options.isNullOrEmpty()) {
                            var textValue : String? = null
                            field.options.forEach {
                                if(it.name == input.text.toString()){
                                    textValue = it.value
                                }
                            }
                            textValue
                        }else{
                            input.text.toString()
                        }
                    }
                }
                // As in the raw text field, this runs on every focus change, and a null oldValue
                // is stored as "".
                newProfileData[field.key] = oldValue ?: ""
                listener?.onProfileUpdated(newProfileData)
            }

            input.setOnClickListener(View.OnClickListener {
                showKeyboard(input)
            })

        } else {
            input.hide()
            textInput.show()
        }

        //Hide if field is present in hidden key list
        if (field.hiddenKeyList.contains(field.key)) {
            infoGateFormSubField.hide()
        }

        return infoGateFormSubField
    }


    /**
     * Builds a group of country, state, city, zip and two street sub-fields. The method suspends
     * because the country list is fetched before the view is returned.
     */
    private suspend fun inflateAddressFormField (
        field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style
    ) : View? {

        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(R.layout.form_field_type_address, ssoFormLayout, false)
        val fieldTitle    = infoGateFormSubField.findViewById<TextView>(R.id.address_label)
        val editAddress1  = infoGateFormSubField.findViewById<EditText>(R.id.address_edit_input_address1)
        val editAddress2  = infoGateFormSubField.findViewById<EditText>(R.id.address_edit_input_address2)
        val editCity      = infoGateFormSubField.findViewById<EditText>(R.id.address_edit_input_city)
        val editState     = infoGateFormSubField.findViewById<TextView>(R.id.address_edit_input_state)
        val editZip       = infoGateFormSubField.findViewById<EditText>(R.id.address_edit_input_zip)
        val textCountry   = infoGateFormSubField.findViewById<TextView>(R.id.address_input_country)
        val textAddress1  = infoGateFormSubField.findViewById<TextView>(R.id.address_input_address1)
        val textAddress2  = infoGateFormSubField.findViewById<TextView>(R.id.address_input_address2)
        val textCity      = infoGateFormSubField.findViewById<TextView>(R.id.address_input_city)
        val textState     = infoGateFormSubField.findViewById<TextView>(R.id.address_input_state)
        val textZip       = infoGateFormSubField.findViewById<TextView>(R.id.address_input_zip)
        val error         = infoGateFormSubField.findViewById<TextView>(R.id.address_error)
        // The edit group and the text group are alternatives: the editable check near the end
        // shows one and hides the other.
        val layoutEdit    = infoGateFormSubField.findViewById<LinearLayout>(R.id.address_edit_group)
        val layoutText    = infoGateFormSubField.findViewById<LinearLayout>(R.id.address_text_group)

        error.hide()

        fieldTitle.text = field.title
        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        editAddress1.setTextColor(style.getCardPrimaryTextColor(context))
        editAddress2.setTextColor(style.getCardPrimaryTextColor(context))
        editCity.setTextColor(style.getCardPrimaryTextColor(context))
        // State is a TextView rather than an EditText, since its value is chosen from a picker set
        // up later and is not typed.
        editState.setTextColor(style.getCardPrimaryTextColor(context))
        textCountry.setTextColor(style.getCardPrimaryTextColor(context))
        textAddress1.setTextColor(style.getCardPrimaryTextColor(context))
        textAddress2.setTextColor(style.getCardPrimaryTextColor(context))
        textCity.setTextColor(style.getCardPrimaryTextColor(context))
        textZip.setTextColor(style.getCardPrimaryTextColor(context))
        textState.setTextColor(style.getCardPrimaryTextColor(context))
        editZip.setTextColor(style.getCardPrimaryTextColor(context))


        //Getting allowed countries from json
        var allowedCountries: List<String> = ArrayList()
        if (field.validation != null) {
            if (field.validation.allowedCountries != null) {
                if (!field.validation.allowedCountries.elements.isNullOrEmpty()) {
                    allowedCountries = field.validation.allowedCountries.elements
                }
            }
        }

        //Getting allowed states from json
        var allowedStates: List<String> = ArrayList()
        if (field.validation != null) {
            if (field.validation.allowedStates != null) {
                if (!field.validation.allowedStates.elements.isNullOrEmpty()) {
                    allowedStates = field.validation.allowedStates.elements
                }
            }
        }

        // These hold the prefilled values and go to the listeners as fallbacks. They stay "" when
        // field.keys is null or the profile holds no value.
        var tempCountryName = ""
        var tempCountryID = ""
        var tempStateName = ""
        var tempCityName = ""
        var tempZipValue = ""
        var tempAddress1Value = ""
        var tempAddress2Value = ""
        // Maps country ID to country name and serves as the data for the country picker.
        val tempSetCountries: MutableMap<String, String> = mutableMapOf()

        //Show existing profile values in the sub fields where available
        if (field.keys != null) {

            //Setup country
            if (!field.keys.country.isNullOrEmpty() && !field.hiddenKeyList.contains("country")) {
                textCountry.show()
                if(oldProfileData.containsKey(field.keys.country)){
                    if(!oldProfileData[field.keys.country].isNullOrEmpty()){
                        tempCountryName = oldProfileData[field.keys.country].toString()
                        textCountry.text = tempCountryName
                    }
                }

                val resources: Resources = context.resources
                // The country code of the device's configured locale, used to put the user's own
                // country first in the picker map.
                val countryID = resources.configuration.locale.country

                // Suspends for the network call; a null result or null list leaves only the
                // device-country entry in the map.
                val countrySet = networkHelper.getCountryList(context)
                // mutableMapOf keeps insertion order, and a later put on the same key changes the
                // value but not the position. So the device country stays first. For a device code
                // "US" and a fetched list CA, US, MX, the keys come out as US, CA, MX. If the
                // device country is not in the list, its name stays "".
                tempSetCountries.put(countryID, "")
                countrySet?.countries?.let {
                    it.forEach { item ->
                        if (item.country.countryName.equals(tempCountryName, ignoreCase = false)) {
                            tempCountryID = item.country.countryID
                        }
                        if (item.country.countryID.equals(countryID, ignoreCase = false)) {
                            tempSetCountries.put(countryID, item.country.countryName)
                        } else {
                            tempSetCountries.put(item.country.countryID, item.country.countryName)
                        }
                    }
                }

            } else {
                textCountry.hide()
            }

            //Setup City
            if (!field.keys.city.isNullOrEmpty() && !field.hiddenKeyList.contains("city")) {
                editCity.show()
                textCity.show()
                if(oldProfileData.containsKey(field.keys.city)){
                    if(!oldProfileData[field.keys.city].isNullOrEmpty()){
                        tempCityName = oldProfileData[field.keys.city].toString()
                        editCity.setText(tempCityName)
                        textCity.text = tempCityName
                    }
                }
            }else{
                editCity.hide()
                textCity.hide()
            }


            //Setup state
            if (!field.keys.state.isNullOrEmpty() && !field.hiddenKeyList.contains("state")) {
                editState.show()
                textState.show()
                if(oldProfileData.containsKey(field.keys.state)){
                    if(!oldProfileData[field.keys.state].isNullOrEmpty()){
                        tempStateName = oldProfileData[field.keys.state].toString()
                        editState.text = tempStateName
                        textState.text = tempStateName
                    }
                }

                // The state setup runs in a launched coroutine on the main dispatcher, so this
                // method can return before the state picker is wired. If the scope is cancelled,
                // the setup never runs.
                coroutineScope.launch(Dispatchers.Main){
                    // If the fetched state list for the stored country is empty, "" is passed as
                    // the country identity. A null list leaves the comparison false, so
                    // tempCountryID is kept.
                    val countryIdentity  = if(networkHelper.getStateList(tempCountryID, context)?.states?.isEmpty() == true){
                        ""
                    }else{
                        tempCountryID
                    }

                   // tempZipValue and the street values are captured variables, so this block sees
                   // whatever they hold when it runs, not when it is launched.
                   AddressStateLaunchBlock(countryIdentity, textCountry, tempCountryName, tempSetCountries, tempCountryID, editCity, textCity, tempCityName, editState, textState, tempStateName, error, allowedStates, editZip, textZip, tempZipValue, editAddress1, textAddress1, tempAddress1Value, editAddress2, textAddress2, tempAddress2Value, this@CardSSOFormH16LayoutInflater,
                        ssoFormLayout, field, style).getStatePicker()
                }

            } else {
                editState.hide()
                textState.hide()
            }

            //Setup zip
            if (!field.keys.zip.isNullOrEmpty() && !field.hiddenKeyList.contains("zip")) {
                editZip.show()
                textZip.show()
                if(oldProfileData.containsKey(field.keys.zip)){
                    if(!oldProfileData[field.keys.zip].isNullOrEmpty()){
                        tempZipValue = oldProfileData[field.keys.zip].toString()
                        editZip.setText(tempZipValue)
                        textZip.text = tempZipValue
                    }
                }
            }else{
                editZip.hide()
                textZip.hide()
            }

            //Setup street1
            if (!field.keys.street1.isNullOrEmpty() && !field.hiddenKeyList.contains("street1")) {
                editAddress1.show()
                textAddress1.show()
                if(oldProfileData.containsKey(field.keys.street1)){
                    if(!oldProfileData[field.keys.street1].isNullOrEmpty()){
                        tempAddress1Value = oldProfileData[field.keys.street1].toString()
                        editAddress1.setText(tempAddress1Value)
                        textAddress1.text = tempAddress1Value
                    }
                }
            }else{
                editAddress1.hide()
                textAddress1.hide()
            }

            //Setup street2
            if (!field.keys.street2.isNullOrEmpty() && !field.hiddenKeyList.contains("street2")) {
                editAddress2.show()
                textAddress2.show()
                if(oldProfileData.containsKey(field.keys.street2)){
                    if(!oldProfileData[field.keys.street2].isNullOrEmpty()){
                        tempAddress2Value = oldProfileData[field.keys.street2].toString()
                        editAddress2.setText(tempAddress2Value)
                        textAddress2.text = tempAddress2Value
                    }
                }
            }else{
                editAddress2.hide()
                textAddress2.hide()
            }
        }

        // In edit mode the country picker is wired unless country is hidden and a default country
        // is set. The city, zip and street listeners are always wired in edit mode.
        if (field.editable) {

            textAddress1.hide()
            textAddress2.hide()

            layoutEdit.show()
            layoutText.hide()

            // Getting default country value from json if provided
            val defaultCountry = field.defaultCountry
            // With country hidden but a default given, no country picker is built, and the state
            // picker is filled directly from the default country's state list.
            if (field.hiddenKeyList.contains("country") && !defaultCountry.isNullOrEmpty()){
                setStatePicker(defaultCountry, editState, error, field, allowedStates, tempStateName)
            }
            else {
                // field.keys must be non-null on this path, because the !! throws when it is null.
                textCountry.tag = field.keys!!.country
                textCountry.isFocusableInTouchMode = true
                textCountry.isClickable = true

                // The picker listener shares tempSetCountries, allowedCountries, allowedStates and
                // the stored state with the click and focus listeners below.
                val listener: TextPickerDialogListener = CountryPickerListener(textCountry, tempSetCountries, tempCountryID, allowedCountries, error, editState, allowedStates, tempStateName, this@CardSSOFormH16LayoutInflater,
                    ssoFormLayout, field, style)

                textCountry.onFocusChangeListener = CountryFocusChangeListener(textCountry, tempCountryName, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

                textCountry.setOnClickListener(CountryClickListener(tempSetCountries, listener, this@CardSSOFormH16LayoutInflater,
                    ssoFormLayout, field, style))
            }

            // Each sub-field listener gets its prefilled value as a fallback and the one shared
            // error view, so any sub-field can show or clear the same error.
            editCity.onFocusChangeListener = CityFocusChangeListener(editCity, tempCityName, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editCity.setOnClickListener(CityClickListener(editCity, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

            editZip.onFocusChangeListener = ZipFocusChangeListener(editZip, tempZipValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editZip.setOnClickListener(ZipClickListener(editZip, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

            editAddress1.onFocusChangeListener =
                Address1FocusChangeListener(editAddress1, tempAddress1Value, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editAddress1.setOnClickListener(Address1ClickListener(editAddress1, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

            editAddress2.onFocusChangeListener =
                Address2FocusChangeListener(editAddress2, tempAddress2Value, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editAddress2.setOnClickListener(Address2ClickListener(editAddress2, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

        }else{
            editAddress1.hide()
            editAddress2.hide()
            layoutEdit.hide()
            layoutText.show()
        }

        return infoGateFormSubField
    }

    /**
     * Builds a date field shown as MM/dd/yyyy and stored in the DateFormatter ISO format; the date
     * itself is picked through a DatePickerDialog.
     */
    private fun inflateDateFormField (field:InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View?{

        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_date,
            ssoFormLayout, false)

        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.date_label)
        val dateInput = infoGateFormSubField.findViewById<TextView>(R.id.date_input)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.date_error)

        error.hide()

        fieldTitle.text = field.title
        dateInput.hint = field.title

        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        dateInput.setTextColor(style.getCardPrimaryTextColor(context))

        //Latest allowed birth date, moved back by the minimum age if one is set
        var mCal = Calendar.getInstance()

        // The raw stored string, not the formatted one, is handed to DateSetListener as its
        // fallback value.
        var tempAgeValue :String? = ""

        //Default Minimum age calculation
        if (field.validation != null) {
            // With minAge 18 and today being year Y, month M, day D, mCal becomes Y-18, M, D. Its
            // time of day stays as it was when the Calendar was created.
            if (field.validation.minAge != null) {
                val minYear = field.validation.minAge
                val thisYear = Calendar.getInstance()[Calendar.YEAR]
                val selectedYear = (thisYear - minYear)
                val selectedMonth = Calendar.getInstance()[Calendar.MONTH]
                val selectedDay = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                mCal.set(selectedYear, selectedMonth, selectedDay)
            }
        }

        if(oldProfileData.isNotEmpty()){
            if(oldProfileData.containsKey(field.key)){
                if(!oldProfileData[field.key].isNullOrEmpty()){
                    tempAgeValue = oldProfileData[field.key]
                    // The stored value is parsed in ISO form and shown as MM/dd/yyyy. If parsing
                    // fails, the error is logged and the date text stays empty.
                    val format = DateFormatter.DATE_FORMATTER_ISO_8601
                    try {
                        dateInput.text = DateFormatter.formatDate(format.parse(tempAgeValue), SimpleDateFormat("MM/dd/yyyy"))
                    }catch (e: Exception) {
                        e.message?.let { Log.e("SSOFormViewInflater", it) }
                        e.printStackTrace()
                    }
                }
            }
        }

        // now is the same Calendar object as mCal, not a copy, and is the limit passed to
        // DateSetListener.
        val now: Calendar = mCal

        if(field.editable) {
            dateInput.tag = field.key
            dateInput.isFocusableInTouchMode = true
            dateInput.isClickable = true

            // The dialog opens on today's date. The same calendar object is handed to both the set
            // and the cancel listeners.
            val calendar = Calendar.getInstance()

            val dialog = DatePickerDialog(
                context,
                DateSetListener(
                    calendar,
                    dateInput,
                    now,
                    error,
                    tempAgeValue,
                    this@CardSSOFormH16LayoutInflater,
                    ssoFormLayout,
                    field,
                    style
                ),
                calendar[Calendar.YEAR], calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )

            dialog.setOnCancelListener(DateCancelListener(calendar))


            // Focus and click handling live in separate listener classes that get this instance
            // for the shared maps. A non-editable date field gets no listeners at all.
            dateInput.onFocusChangeListener = DateFocusChangeListener(dateInput, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)


            dateInput.setOnClickListener(
                DateClickListener(dialog, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style))

        }

        //Hide if field is present in hidden key list
        if (field.hiddenKeyList.contains(field.key)) {
            infoGateFormSubField.hide()
        }


        return infoGateFormSubField
    }

    private fun inflatePhoneFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        val layoutInflater = inflater ?: return null
        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_phone,
            ssoFormLayout, false)

        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.phone_label)
        val editInput = infoGateFormSubField.findViewById<EditText>(R.id.phone_edit_input)
        val textInput = infoGateFormSubField.findViewById<TextView>(R.id.phone_text_input)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.phone_error)

        error.hide()
        editInput.hide()
        textInput.hide()

        fieldTitle.text = field.title
        editInput.hint = field.title
        textInput.hint = field.title

        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        textInput.setTextColor(style.getCardPrimaryTextColor(context))
        editInput.setTextColor(style.getCardPrimaryTextColor(context))

        var tempPhoneNumberValue :String? = ""
        // Stays "" when validation has no regex; the value is passed to the phone focus listener.
        var tempRegexValue = ""
        if (field.validation != null) {
            if (field.validation.regex != null) {
                tempRegexValue = field.validation.regex
            }
        }

        // Prefill fills both views; the same value is also the fallback for the focus listener
        // below.
        if(oldProfileData.isNotEmpty()){
            if(oldProfileData.containsKey(field.key)){
                if(!oldProfileData[field.key].isNullOrEmpty()){
                    tempPhoneNumberValue = oldProfileData[field.key]
                    textInput.text = tempPhoneNumberValue
                    editInput.setText(tempPhoneNumberValue)
                }
            }
        }

        if(field.editable){
            editInput.show()
            textInput.hide()
            editInput.tag = field.key

            // Validation and publishing on blur happen in PhoneFocusChangeListener, which receives
            // the prefill, the regex and the error view.
            editInput.onFocusChangeListener =
                PhoneFocusChangeListener(editInput, tempPhoneNumberValue, tempRegexValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editInput.setOnClickListener(PhoneClickListener(editInput, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style))

        }else{
            editInput.hide()
            textInput.show()
        }

        //Hide if field is present in hidden key list
        if (field.hiddenKeyList.contains(field.key)) {
            infoGateFormSubField.hide()
        }


        return infoGateFormSubField
    }

    /**
     * Builds either one stand-alone checkbox, when the field has no options, or a titled group
     * with one checkbox per option.
     */
    private fun inflateCheckboxFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style):View?{
        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_checkbox,
            ssoFormLayout, false)

        // Every checkbox row is inflated from card_checkbox and added to this container.
        val rootContainer = infoGateFormSubField.findViewById<LinearLayout>(R.id.checkbox_root_container)
        val singleCheckBoxTitle = infoGateFormSubField.findViewById<TextView>(R.id.checkbox_label)

        singleCheckBoxTitle.setTextColor(style.getCardPrimaryTextColor(context))
        // The group title is hidden here; only the option branch shows it, because a single
        // checkbox carries the title in its own row.
        singleCheckBoxTitle.hide()

        if(field.options.isNullOrEmpty()){

            val testView = layoutInflater.inflate(R.layout.card_checkbox, rootContainer, false)
            val checkboxTitle = testView.findViewById<TextView>(R.id.checkbox_text)
            val checkbox = testView.findViewById<CheckBox>(R.id.checkbox_input)
            singleCheckBoxTitle.hide()

            checkboxTitle.text = field.title
            checkboxTitle.setTextColor(style.getCardPrimaryTextColor(context))

            // A stored value is read with toBoolean, which is true only for "true" in any letter
            // case: "TRUE" gives true and "yes" gives false. A missing or empty stored value falls
            // back to field.checked.
            var isChecked: Boolean?

            if (oldProfileData.isNotEmpty()) {
                if (oldProfileData.containsKey(field.key)) {
                    if (!oldProfileData[field.key].isNullOrEmpty()) {
                        isChecked = oldProfileData[field.key]?.toBoolean()
                    }else{
                        isChecked = field.checked
                    }
                }else {
                    isChecked = field.checked
                }
            }else{
                isChecked = field.checked
            }

            isChecked?.let {
                // An inverted field shows the opposite of the stored state, so a stored "true"
                // displays unchecked.
                checkbox.isChecked = if(field.inverted) !isChecked as Boolean else isChecked as Boolean
            }

            // The listener is set after the initial state, so prefilling does not publish. It
            // stores the displayed state as "true" or "false" without undoing inversion.
            checkbox.setOnCheckedChangeListener { compoundButton, _ ->
                val selectedCheckBoxStatus = compoundButton.isChecked.toString()
                newProfileData[field.key] = selectedCheckBoxStatus
                listener?.onProfileUpdated(newProfileData)
            }

            rootContainer.addView(testView)

        }else{
            val optionCheckboxList = ArrayList<CheckBox>()
            // Clears any children the layout placed in the container before the option rows are
            // added.
            rootContainer.removeAllViews()

            singleCheckBoxTitle.show()
            singleCheckBoxTitle.text = field.title
            singleCheckBoxTitle.setTextColor(style.getCardPrimaryTextColor(context))

            field.options.forEach {
                val testView = layoutInflater.inflate(R.layout.card_checkbox, rootContainer, false)

                val checkboxTitle = testView.findViewById<TextView>(R.id.checkbox_text)
                val checkbox = testView.findViewById<CheckBox>(R.id.checkbox_input)

                // The option name is used as the tag, which lets the checkboxes in the shared list
                // be told apart.
                checkbox.tag = it.name
                // Every option's listener gets this same list, so by the time a user taps, it
                // holds all the option checkboxes.
                optionCheckboxList.add(checkbox)

                checkboxTitle.text = it.name
                checkboxTitle.setTextColor(style.getCardPrimaryTextColor(context))

                var isChecked:Boolean?

                if (oldProfileData.isNotEmpty()) {
                    if (oldProfileData.containsKey(field.key)) {
                        if (!oldProfileData[field.key].isNullOrEmpty()) {
                            // An option starts checked when the stored value equals its value,
                            // ignoring case. A stored "Home" checks the option valued "home" and
                            // leaves the others unchecked.
                            isChecked = oldProfileData[field.key].equals(it.value, ignoreCase = true)
                        }else{
                            isChecked = field.checked
                        }
                    }else {
                        isChecked = field.checked
                    }
                }else{
                    isChecked = field.checked
                }

                isChecked?.let {
                    checkbox.isChecked = if(field.inverted) !isChecked as Boolean else isChecked as Boolean
                }

                // Set after the initial checked state, so prefilling does not trigger the option
                // listener.
                checkbox.setOnCheckedChangeListener(CheckboxOptionListener(it, rootContainer, optionCheckboxList, this@CardSSOFormH16LayoutInflater,
                    ssoFormLayout, style, field))

                rootContainer.addView(testView)
            }
        }

        return infoGateFormSubField
    }

    /**
     * Builds section, row and seat sub-fields, shown as an edit group or a text group depending on
     * the editable flag.
     */
    private fun inflateSeatingFormField (field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(R.layout.form_field_type_seating_info, ssoFormLayout, false)
        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.seating_info_label)
        val editSection = infoGateFormSubField.findViewById<EditText>(R.id.seating_edit_input_section)
        val editRow = infoGateFormSubField.findViewById<EditText>(R.id.seating_edit_input_row)
        val editSeat = infoGateFormSubField.findViewById<EditText>(R.id.seating_edit_input_seat)
        val textSection = infoGateFormSubField.findViewById<TextView>(R.id.seating_input_section)
        val textRow = infoGateFormSubField.findViewById<TextView>(R.id.seating_input_row)
        val textSeat = infoGateFormSubField.findViewById<TextView>(R.id.seating_input_seat)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.seating_info_error)
        val layoutEdit = infoGateFormSubField.findViewById<LinearLayout>(R.id.seating_edit_group)
        val layoutText = infoGateFormSubField.findViewById<LinearLayout>(R.id.seating_text_group)

        error.hide()

        fieldTitle.text = field.title
        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        editSection.setTextColor(style.getCardPrimaryTextColor(context))
        editRow.setTextColor(style.getCardPrimaryTextColor(context))
        editSeat.setTextColor(style.getCardPrimaryTextColor(context))
        textRow.setTextColor(style.getCardPrimaryTextColor(context))
        textSeat.setTextColor(style.getCardPrimaryTextColor(context))
        textSection.setTextColor(style.getCardPrimaryTextColor(context))

        //Show existing profile values in the sub fields where available

        var sectionValue = ""
        var rowValue = ""
        var seatValue = ""

        // The whole prefill is skipped when field.keys is null. The sub-fields then keep the
        // layout's own visibility.
        if (field.keys != null) {
            //Section
            if (!field.keys.section.isNullOrEmpty() && !field.hiddenKeyList.contains(field.keys.section)) {
                editSection.show()
                textSection.show()
                if(oldProfileData.containsKey(field.keys.section)){
                    if(!oldProfileData[field.keys.section].isNullOrEmpty()){
                        sectionValue = oldProfileData[field.keys.section].toString()
                        editSection.setText(sectionValue)
                        textSection.text = sectionValue
                    }
                }
            }else{
                editSection.hide()
                textSection.hide()
            }

            //Row
            if (!field.keys.row.isNullOrEmpty() && !field.hiddenKeyList.contains(field.keys.row)) {
                editRow.show()
                textRow.show()
                if(oldProfileData.containsKey(field.keys.row)){
                    if(!oldProfileData[field.keys.row].isNullOrEmpty()){
                        rowValue = oldProfileData[field.keys.row].toString()
                        editRow.setText(rowValue)
                        textRow.text = rowValue
                    }
                }
            }else{
                editRow.hide()
                textRow.hide()
            }

            //Seat
            if (!field.keys.seat.isNullOrEmpty() && !field.hiddenKeyList.contains(field.keys.seat)) {
                editSeat.show()
                textSeat.show()
                if(oldProfileData.containsKey(field.keys.seat)){
                    if(!oldProfileData[field.keys.seat].isNullOrEmpty()){
                        seatValue = oldProfileData[field.keys.seat].toString()
                        editSeat.setText(seatValue)
                        textSeat.text = seatValue
                    }
                }
            }else{
                editSeat.hide()
                textSeat.hide()
            }

        }

        // Each sub-field listener gets its prefilled value as a fallback and the one shared error
        // view.
        if (field.editable){

            layoutEdit.show()
            layoutText.hide()

            //Focus and click listeners
            editSection.onFocusChangeListener =
                SectionFocusChangeListener(editSection, sectionValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editSection.setOnClickListener(SectionClickListener(editSection, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

            editRow.onFocusChangeListener =
                RowFocusChangeListener(editRow, rowValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editRow.setOnClickListener(RowClickListener(editRow, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

            editSeat.onFocusChangeListener =
                SeatFocusChangeListener(editSeat, seatValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, field, style)

            editSeat.setOnClickListener(SeatClickListener(editSeat, this@CardSSOFormH16LayoutInflater,
                ssoFormLayout, field, style))

        }else{
            // Read-only mode attaches no listeners, so nothing from this field is written to
            // newProfileData.
            layoutEdit.hide()
            layoutText.show()
        }

        return infoGateFormSubField
    }

    /**
     * Shows option names but stores option values. Picking is handled by DropDownPickerListener,
     * and the focus and click listeners both feed it.
     */
    private fun inflateDropDownFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {

        val layoutInflater = inflater ?: return null

        val infoGateFormSubField = layoutInflater.inflate(
            R.layout.form_field_type_dropdown,
            ssoFormLayout, false)

        val fieldTitle = infoGateFormSubField.findViewById<TextView>(R.id.dropdown_label)
        val textInput = infoGateFormSubField.findViewById<TextView>(R.id.dropdown_input)
        val error = infoGateFormSubField.findViewById<TextView>(R.id.dropdown_error)

        error.hide()

        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        fieldTitle.text = field.title
        textInput.hint = field.title
        fieldTitle.setTextColor(style.getCardPrimaryTextColor(context))
        textInput.setTextColor(style.getCardPrimaryTextColor(context))

        // Holds the stored option value, not its display name.
        var dropdownValue: String? = ""

        if(oldProfileData.isNotEmpty()){
            if(oldProfileData.containsKey(field.key)){
                if(!oldProfileData[field.key].isNullOrEmpty()){
                    dropdownValue = oldProfileData[field.key]
                }

            }
        }

        // Option names in option order; this list is what the picker offers.
        val items: MutableList<String> = java.util.ArrayList()

        if (!field.options.isNullOrEmpty()) {
            field.options.forEach {
                items.add(it.name)
                if(!dropdownValue.isNullOrEmpty()){
                    // The stored value must equal an option value exactly. A stored "NY" with
                    // option {name "New York", value "NY"} shows "New York"; with no match, only
                    // the hint shows.
                    if(dropdownValue == it.value){
                        textInput.text = it.name
                    }
                }
            }
        }

        if(field.editable) {

            textInput.tag = field.key

            textInput.isFocusableInTouchMode = true
            textInput.isClickable = true

            // The picker listener gets the stored value as its fallback for when nothing is
            // chosen.
            val listener: TextPickerDialogListener = DropDownPickerListener(textInput, dropdownValue, error, this@CardSSOFormH16LayoutInflater, ssoFormLayout, style, field)

            // The focus and click listeners share the same items list and picker listener, so both
            // open the same choices.
            textInput.onFocusChangeListener = DropDownFocusChangeListener(textInput, dropdownValue, error, items, listener,this@CardSSOFormH16LayoutInflater, ssoFormLayout, style, field)

            textInput.setOnClickListener(DropDownClickListener(items, listener, this@CardSSOFormH16LayoutInflater, ssoFormLayout, style, field))
        }

        //Hide if field is present in hidden key list
        if (field.hiddenKeyList.contains(field.key)) {
            infoGateFormSubField.hide()
        }

        return infoGateFormSubField

    }

    /**
     * Fetches the states for countryId and wires the state view as a picker. A null or empty list
     * leaves the view without listeners.
     */
    suspend fun setStatePicker(countryId: String, state: TextView, error: TextView, field: InfoGateFieldData, allowedStates: List<String>, oldState : String) {
        val stateList = networkHelper.getStateList(countryId, context)?.states
        if (!stateList.isNullOrEmpty()) {
            // LinkedHashMap keeps the fetched order. A repeated abbreviation keeps its first
            // position and takes the last name.
            val temp: MutableMap<String, String> = LinkedHashMap()
            for (item in stateList) {
                temp[item.stateAbbreviation] = item.stateName
            }
            val listener: TextPickerDialogListener = StatePickerListener(this@CardSSOFormH16LayoutInflater, state, temp, oldState, allowedStates, field, error)

            // field.keys must be non-null on this path, because the !! throws when it is null.
            state.tag = field.keys!!.state
            state.isFocusableInTouchMode = true
            state.isClickable = true

            // Focus and click listeners share the abbreviation-to-name map, the stored state and
            // the picker listener.
            state.onFocusChangeListener = StateFocusChangeListener(this@CardSSOFormH16LayoutInflater, state, oldState, error, field, temp, listener)

            state.setOnClickListener(StateClickListener(this@CardSSOFormH16LayoutInflater, temp, listener))
        }
    }

    /**
     * Uses the InputMethodManager from the context passed to the constructor.
     */
    fun showKeyboard(input:View){
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Requests the keyboard for the given view; a call while it is already up keeps it shown.
        imm.showSoftInput(input, 0)
    }

    /**
     * Closes the keyboard for the window the given view is attached to, found through its window
     * token.
     */
    fun hideKeyboard(input:View){
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }
}
