package app.data.error

import android.util.Log
import app.playservices.error.PlayServicesUnavailableException
import com.elvirex.verification.sdk.data.model.response.ErrorResponse
import com.squareup.moshi.Moshi
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class ErrorHandler @Inject constructor(private val moshi: Moshi) {

    /**
     * Map an error exception into an [ErrorDetails] object
     *
     * @param throwable The throwable
     */
    fun mapError(throwable: Throwable): ErrorDetails {
        // Negative codes mark failures that carry no HTTP status
        val errorCode = when (throwable) {
            is UnknownHostException -> -101
            is SocketTimeoutException -> -100
            is PlayServicesUnavailableException -> -103
            is HttpException -> throwable.code()
            else -> -102
        }

        // Only an HttpException body is parsed; a read or parse failure is logged and treated as
        // no body, so mapping does not throw here.
        val errorResponse = try {
            when(throwable) {
                is HttpException -> {
                    // string() consumes the error body, so it can be read only once.
                    throwable.response()?.errorBody()?.string()?.let { errorStr ->
                        moshi.adapter(ErrorResponse::class.java).fromJson(errorStr)
                    }
                }
                else -> null
            }
        } catch (ex: Exception) {
            Log.e("ErrorHandler", ex.stackTraceToString())
            null
        }

        //errorResponse and its fields can be null, so fall back to a default message
        val errorCodeMessage = errorResponse?.errors?.firstOrNull()?.code ?: "Unknown error code"

        // A timeout gives -100 with "Unknown error code", since only HTTP errors carry a body to
        // read.
        return ErrorDetails(
            errorCode,
            errorCodeMessage
        )
    }
}
