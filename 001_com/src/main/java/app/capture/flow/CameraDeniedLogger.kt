package app.capture.flow

/** Logs that camera access was refused; the terms screen then shows the access-denied screen. */
internal class CameraDeniedLogger(private val viewModel: TermsViewModel) {
    operator fun invoke() = viewModel.logCameraDenied()
}
