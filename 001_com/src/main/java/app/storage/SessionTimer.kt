package app.storage

import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A session timer for the sdk
 */
@Singleton
class SessionTimer @Inject constructor(val dateRepository: DateRepository)
 {
    /**
     * Timestamps for the start of the timer
     */
    var startDate: Date? = null
    var startSeconds: Int = 0

    /**
     * Timestamps for the end of the timer
     */
    var lastDate: Date? = null
    var lastSeconds: Int = 0

    /**
     * Elapsed seconds since [lastDate], or null while it is not set
     */
    fun elapsedSeconds(): Int? {
        return lastDate?.let { dateRepository.secondsSince(it) }
    }
}
