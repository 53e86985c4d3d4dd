/*
 * Value holder pairing a numeric error code with an API error code string, equal and hashed by
 * both fields together.
 */
package app.data.error

class ErrorDetails(
    val code: Int,
    val apiErrorCode: String
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is ErrorDetails && code == other.code && apiErrorCode == other.apiErrorCode)
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + apiErrorCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "$code: API Error Code: $apiErrorCode"
    }
}
