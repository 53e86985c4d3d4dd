package app.storage

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides easy access to [SharedPreferences] for other class(es) to reference.
 */
@Singleton
internal class PreferencesHolder @Inject constructor(val sharedPreferences: SharedPreferences)
