/*
 * Customer-support contact holding only a phone number string.
 */
package app.model

data class ClearCustomerService(
    val phoneNumber: String
)
