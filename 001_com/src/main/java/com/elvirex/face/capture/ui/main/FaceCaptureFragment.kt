/*
 * Asks for the camera permission once the view exists, then starts face capture in the view model
 * and brings up the camera. The camera is only built after the preview view has been laid out. A
 * CameraManager is built over the preview view, with the view model passed in as its
 * PreviewImageAnalyzer.CameraListener. The view model's view state and preview results are
 * forwarded to the subclass through the abstract hooks. The screen is kept on from onStart to
 * onStop, and the camera is stopped in onDestroyView.
 */
package com.elvirex.face.capture.ui.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.elvirex.face.capture.R
import com.elvirex.face.capture.di.ViewModelFactoryInjector
import com.elvirex.face.capture.face.CameraManager
import com.elvirex.face.capture.face.PreviewImageAnalyzer
import com.elvirex.face.capture.face.config.FaceDetectorConfig
import com.elvirex.face.capture.integrations.PreviewIntervalResult
import com.elvirex.face.capture.ui.main.viewmodel.FaceCaptureViewModel
import com.elvirex.face.capture.ui.main.viewmodel.ViewState
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

abstract class FaceCaptureFragment : Fragment() {


    /**
     * The view model is cast to PreviewImageAnalyzer.CameraListener in createCameraManager, so the
     * factory's view model must implement that interface or a ClassCastException is thrown.
     */
    private val viewModel: FaceCaptureViewModel by viewModels { ViewModelFactoryInjector.viewModelFactory }

    // CameraX
    private var cameraManager: CameraManager? = null
    /**
     * Assigned in onViewCreated before the permission check, because setupCamera reads it and
     * would throw UninitializedPropertyAccessException if it were unset.
     */
    private lateinit var previewViewFinder: PreviewView
    /**
     * Stays -1 until setupCamera reads the id from the laid-out preview's display.
     */
    private var displayId: Int = -1

    protected abstract fun providePreviewView(): PreviewView

    protected abstract fun getFaceDetectorConfig(): FaceDetectorConfig

    /**
     * Called on the main thread by a LiveData observer, and only while the view lifecycle is
     * active.
     */
    protected abstract fun handlePreviewIntervalResult(previewIntervalResult: PreviewIntervalResult)

    protected abstract fun handleViewState(viewState: ViewState)

    /**
     * Reached on a plain denial, or when the user cancels the rationale dialog.
     */
    protected abstract fun handlePermissionDenied()

    protected fun isAutoCaptureEnabled(isEnabled: Boolean) {
        viewModel.autoCaptureEnabled = isEnabled
    }


    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so both observers are removed when the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) {
            handleViewState(it)
        }
        viewModel.previewResult.observe(viewLifecycleOwner) {
            handlePreviewIntervalResult(it)
        }
    }


    /**
     * The permission result is still delivered, through the onRequestPermissionsResult override
     * below.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    @NeedsPermission(android.Manifest.permission.CAMERA)
    fun setupCamera() {
        // Face capture starts here, even when the camera itself has to wait for layout below.
        viewModel.startFaceCapture(getFaceDetectorConfig())

        // A view's display is only known once it is attached and laid out, so the camera setup
        // waits until then.
        previewViewFinder.let { view ->
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // View has already been laid out and doesn't require a layout pass, so initialise as normal
                displayId = previewViewFinder.display.displayId
                createCameraManager()
                observeViewModel()
            } else {
                // Wait for view to be laid out before initialising
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first means later layout changes, such as a
                        // resize, cannot build a second CameraManager or add duplicate observers.
                        view.removeOnLayoutChangeListener(this)
                        displayId = previewViewFinder.display.displayId
                        createCameraManager()
                        observeViewModel()
                    }
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared again in onStop, so the screen is only forced on while the fragment
        // is started.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun createCameraManager() {
        // CameraX
        cameraManager = CameraManager(
            requireContext(),
            getFaceDetectorConfig(),
            previewViewFinder,
            this,
            viewModel as PreviewImageAnalyzer.CameraListener
        )
        // The preview is started on the same view the manager was built with, which is also the
        // one whose display id was read.
        cameraManager?.startCamera(previewViewFinder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before the check, because an already granted permission calls setupCamera
        // synchronously.
        previewViewFinder = providePreviewView()
        setupCameraWithPermissionCheck()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls the two-argument extension, which picks the granted, never-ask-again or denied
        // path.
        onRequestPermissionsResult(
            requestCode, grantResults
        )
    }

    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    fun onNeverAskAgainPermission() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(resources.getString(R.string.face_capture_camera_permission_never_ask_again_text))
        builder.setCancelable(false)
        // Both buttons only dismiss the dialog, so the camera stays off until the permission is
        // granted elsewhere.
        builder.setPositiveButton(getString(R.string.face_capture_proceed)) { dialog, _ ->
            dialog.cancel()
        }
        builder.setNegativeButton(getString(R.string.face_capture_cancel)) { dialog, _ ->
            dialog.cancel()
        }
        builder.create().show()
    }

    @OnShowRationale(android.Manifest.permission.CAMERA)
    fun showPermissionsRationale(request: PermissionRequest) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(resources.getString(R.string.face_capture_camera_permission_rationale_text))
        builder.setCancelable(false)
        // Proceed sends the system request again, while cancel reports a denial through
        // onPermissionDenied.
        builder.setPositiveButton(getString(R.string.face_capture_proceed)) { _, _ ->
            request.proceed()
        }
        builder.setNegativeButton(getString(R.string.face_capture_cancel)) { _, _ ->
            request.cancel()
        }
        builder.create().show()
    }

    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    internal fun onPermissionDenied() {
        handlePermissionDenied()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A safe call is used because cameraManager stays null if the permission was never granted
        // or layout never ran.
        cameraManager?.stop()
    }

}
