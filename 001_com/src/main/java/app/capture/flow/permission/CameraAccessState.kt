package app.capture.flow.permission

/**
 * Sealed class that handles various states for Camera access flow.
 */
sealed class CameraAccessState {
    /**
     * The only state; emitted after a settings tap has been logged.
     */
    object Proceed : CameraAccessState()
}
