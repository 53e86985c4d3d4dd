/*
 * Decides when the view is created whether to set up the camera at once, show the rationale, or
 * ask the system for the camera permission. It then sends the system's answer to the matching
 * fragment callback. Both request paths share one request code, which links each request to its
 * result.
 */
package com.elvirex.face.capture.ui.main

import permissions.dispatcher.PermissionUtils

/**
 * Results with any other code fall through the when below and are ignored.
 */
internal const val REQUEST_SETUPCAMERA = 0

internal val PERMISSION_SETUPCAMERA = arrayOf(android.Manifest.permission.CAMERA)

fun FaceCaptureFragment.setupCameraWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SETUPCAMERA) -> {
            setupCamera()
        }
        PermissionUtils.shouldShowRequestPermissionRationale(
            this,
            *PERMISSION_SETUPCAMERA
        ) -> {
            showPermissionsRationale(FaceCaptureFragmentSetupCameraPermissionRequest(this))
        }
        else -> {
            requestPermissions(
                PERMISSION_SETUPCAMERA,
                REQUEST_SETUPCAMERA
            )
        }
    }
}

internal fun FaceCaptureFragment.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_SETUPCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setupCamera()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *PERMISSION_SETUPCAMERA
                )
            ) {
                onNeverAskAgainPermission()
            } else {
                onPermissionDenied()
            }
        }
    }
}
