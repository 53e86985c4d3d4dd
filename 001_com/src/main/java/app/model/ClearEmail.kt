/*
 * Email value wrapper with a Java-visible static regex for address-shaped text.
 */
package app.model

data class ClearEmail(val value: String) {
    companion object{
        @JvmField
        val emailPattern = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    }
}
