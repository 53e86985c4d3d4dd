/*
 * Returns a SafetyNet attestation JWS for a nonce after hashing the nonce with SHA-256 and
 * confirming Play services, surfacing any failure as an exception to the suspended caller.
 */
package app.data.attestation

import android.app.Application
import app.concurrent.DispatcherProvider
import app.model.SdkConfig
import app.playservices.error.PlayServicesUnavailableException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Singleton
class AttestationProvider @Inject constructor(
    private val app: Application,
    private val sdkConfig: SdkConfig,
    val dispatcherProvider: DispatcherProvider

) {

    @Throws(Exception::class)
    suspend fun attest(nonce: ByteArray): String {

        val sha256Nonce = MessageDigest.getInstance("SHA-256").digest(nonce)

        val gmsStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, 13000000)

        // Anything but SUCCESS, such as missing or too-old Play services, throws
        // PlayServicesUnavailableException, which ErrorHandler maps to code -103.
        if (gmsStatus != ConnectionResult.SUCCESS) {
            throw PlayServicesUnavailableException()
        }

        return suspendCoroutine { cont ->
            try {
                // Blocks this thread for up to 20 seconds; a timeout or failed task is caught and
                // rethrown to the caller.
                val response = Tasks.await(
                    SafetyNet.getClient(app).attest(sha256Nonce, sdkConfig.deviceVerificationApiKey),
                    20L, TimeUnit.SECONDS
                )
                cont.resume(response.jwsResult)
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }
    }
}
