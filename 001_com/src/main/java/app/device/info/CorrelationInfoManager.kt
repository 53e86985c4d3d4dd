/*
 * Singleton holding the configuration, preferences holder and session UUID that
 * CorrelationInterceptor reads when it builds each request's correlation header.
 */
package app.device.info

import app.model.SdkConfig
import app.storage.PreferencesHolder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CorrelationInfoManager @Inject constructor(
    val sdkConfig: SdkConfig,
    val prefsRepository: PreferencesHolder,
    val sessionId: UUID
)
