package app.model

/** The SDK configuration under the name most of the SDK uses; one class, [SdkConfig]. */
typealias SdkConfig2 = SdkConfig
