package com.belravel.nba.mobile.home.recycler.utils

/** Told each time the user changes a field of the profile form card, with every edited value by profile key. */
fun interface ProfileUpdateListener {
    fun onProfileUpdated(newProfileData: MutableMap<String, String>)
}
