package app.storage

import app.model.SdkConfig2
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides easy access to [SdkConfig2] for other class(es) to reference.
 */
@Singleton
class SdkConfigHolder @Inject constructor(val sdkConfig: SdkConfig2)
