/*
 * Connects the rationale dialog's buttons back to the fragment. The fragment is held weakly so a
 * dialog cannot keep it alive, and once it has been collected both methods do nothing.
 */
package com.elvirex.face.capture.ui.main

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class FaceCaptureFragmentSetupCameraPermissionRequest(target: FaceCaptureFragment) :
    PermissionRequest {
    private val weakTarget: WeakReference<FaceCaptureFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // The same request code sends the answer through the REQUEST_SETUPCAMERA branch of the
        // result handler.
        target.requestPermissions(PERMISSION_SETUPCAMERA, REQUEST_SETUPCAMERA)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onPermissionDenied()
    }
}
