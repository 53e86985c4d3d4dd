package app.model

/** The customer service the SDK starts with, until the server's support config replaces it. */
object PlayServices {
    @JvmStatic
    fun create(): ClearCustomerService = DefaultCustomerService.getDefaultService()
}
