package app.storage

import android.content.SharedPreferences
import java.util.UUID
import javax.inject.Inject

import javax.inject.Singleton

/**
 * Provides easy access to [SharedPreferences] for other class(es) to reference.
 */
@Singleton
class PreferencesHolder @Inject constructor(val sharedPreferences: SharedPreferences) {
    /** This installation's id, made on first use and kept in the preferences. */
    val deviceId: String
        get() = sharedPreferences.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { sharedPreferences.edit().putString("device_id", it).apply() }
}
