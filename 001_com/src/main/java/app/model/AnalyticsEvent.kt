/*
 * One analytics record; attempt and timeInterval are optional and default to null.
 */
package app.model

data class AnalyticsEvent(
    val event: String,
    val screen: String,
    val value: String,
    val attempt: Int? = null,
    val timeInterval: Int? = null,
)
