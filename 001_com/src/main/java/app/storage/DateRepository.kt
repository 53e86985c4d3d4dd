package app.storage

import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides a date-related information
 */
@Singleton
class DateRepository @Inject constructor() {
    /**
     * Number of seconds since a given [date]
     */
    fun secondsSince(date: Date): Int {
        // Truncates toward zero, so 2999 ms gives 2; a future date gives a negative count.
        val difference = (Date().time - date.time) * 0.001
        return difference.toInt()
    }
}
