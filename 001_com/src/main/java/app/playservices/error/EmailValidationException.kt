/*
 * An Exception whose message is passed in and also kept as a data-class property.
 */
package app.playservices.error

data class EmailValidationException(override val message: String) : Exception(message)
