package com.belravel.nba.mobile.infogate.data

/**
 * One field of the InfoGate profile form, as the server describes it. Every property has a default, so a
 * field read from JSON that leaves one out gets it.
 */
data class InfoGateFieldData(
    val type: String = "",
    val title: String = "",
    val key: String = "",
    val editable: Boolean = false,
    val required: Boolean = false,
    val hiddenKeyList: List<String> = emptyList(),
    val options: List<Option>? = null,
    val validation: Validation? = null,
    /** Profile keys of the sub-fields of an address or seating field. */
    val keys: Keys? = null,
    val defaultCountry: String? = null,
    val checked: Boolean? = null,
    val inverted: Boolean = false
) {
    /** A choice shown by its name and stored by its value. */
    data class Option(val name: String = "", val value: String = "")

    data class Validation(
        val allowedCountries: Elements? = null,
        val allowedStates: Elements? = null,
        val minAge: Int? = null,
        val regex: String? = null
    )

    data class Elements(val elements: List<String>? = null)

    data class Keys(
        val country: String? = null, val city: String? = null, val state: String? = null,
        val zip: String? = null, val street1: String? = null, val street2: String? = null,
        val section: String? = null, val row: String? = null, val seat: String? = null
    )
}
