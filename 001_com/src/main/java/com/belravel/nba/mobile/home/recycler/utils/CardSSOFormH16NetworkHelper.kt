/*
 * Fetches the address form's country and state lists as JSON over HTTP and parses them with Gson
 * into the data classes below. Both public calls go through one generic GET that runs on the IO
 * dispatcher, so callers may suspend from the main thread, and any failure comes back as null.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import com.belravel.nba.mobile.util.config.Config
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads the country and state lists of the profile form's address field from the forms server (the setting
 * `raiders.server`). A failed call gives null.
 */
class CardSSOFormH16NetworkHelper(val coroutineScope: CoroutineScope) {

    data class CountryList(val countries: List<CountryItem>?)
    data class CountryItem(val country: Country)
    /**
     * Countries arrive wrapped, so each item's ID is read as countries[i].country.countryID.
     */
    data class Country(val countryID: String, val countryName: String)
    data class StateList(val states: List<State>?)
    data class State(val stateAbbreviation: String, val stateName: String)

    suspend fun getCountryList(context: Context): CountryList? =
        get("countries", CountryList::class.java)

    /**
     * The ID is URL-encoded, so one containing spaces or ampersands stays a single query value.
     */
    suspend fun getStateList(countryId: String, context: Context): StateList? =
        get("states?country=" + Uri.encode(countryId), StateList::class.java)

    private suspend fun <T> get(path: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        try {
            val url = URL(Config.server() + "/forms/" + path)
            val connection = url.openConnection() as HttpURLConnection
            try {
                // Only status 200 is parsed; any other status returns null without reading the
                // body.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) null
                else connection.inputStream.bufferedReader().use { Gson().fromJson(it, type) }
            } finally {
                // Runs whether parsing succeeds or throws; the catch below then turns the
                // exception into null.
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("SSOFormNetworkHelper", "GET $path failed: $e")
            null
        }
    }
}
