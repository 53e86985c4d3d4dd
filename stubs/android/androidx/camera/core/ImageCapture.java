// Stand-in for CameraX androidx.camera.core.ImageCapture (not served): a capture takes the camera's
// current frame, cropped to the target aspect ratio and scaled down to fit the maximum resolution,
// and hands it to the callback as a JPEG image (one plane holding the encoded bytes).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private final int captureMode;
    private final Size maxResolution;
    private final int targetAspectRatio;

    private ImageCapture(int captureMode, Size maxResolution, int targetAspectRatio) {
        this.captureMode = captureMode;
        this.maxResolution = maxResolution;
        this.targetAspectRatio = targetAspectRatio;
    }

    /** The size pictures come out at, or null while not bound to a camera that has a frame. */
    public Size getAttachedSurfaceResolution() {
        FileCamera bound = camera;
        Bitmap frame = bound == null ? null : FileCamera.frame();
        return frame == null ? null : captureSize(frame.getWidth(), frame.getHeight());
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        FileCamera bound = camera;
        Bitmap frame = bound == null ? null : FileCamera.frame();
        if (frame == null) {
            // The exception here carries only a message, whereas CameraX's ImageCaptureException
            // also has an error code, such as ERROR_INVALID_CAMERA for a capture that is not
            // bound.
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    bound == null ? "Not bound to a camera" : "The camera has no frame")));
            return;
        }
        Size size = captureSize(frame.getWidth(), frame.getHeight());
        Bitmap picture = FileCamera.fit(frame, size.getWidth(), size.getHeight());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 95 : 80, jpeg);
        // Bitmap.compress writes no EXIF orientation and the proxy reports rotation 0, whereas
        // CameraX's captured image carries the picture's rotation.
        ImageProxy proxy = FileCamera.jpegProxy(jpeg.toByteArray(), size);
        executor.execute(() -> callback.onCaptureSuccess(proxy));
    }

    private Size captureSize(int width, int height) {
        boolean portrait = height >= width;
        double ratio = targetAspectRatio == AspectRatio.RATIO_16_9 ? 16.0 / 9.0 : 4.0 / 3.0;
        int w = width;
        int h = height;
        if (portrait) {
            h = Math.min(height, (int) Math.round(width * ratio));
            w = Math.min(width, (int) Math.round(h / ratio));
        } else {
            w = Math.min(width, (int) Math.round(height * ratio));
            h = Math.min(height, (int) Math.round(w / ratio));
        }
        if (maxResolution != null) {
            int maxW = portrait ? Math.min(maxResolution.getWidth(), maxResolution.getHeight()) : Math.max(maxResolution.getWidth(), maxResolution.getHeight());
            int maxH = portrait ? Math.max(maxResolution.getWidth(), maxResolution.getHeight()) : Math.min(maxResolution.getWidth(), maxResolution.getHeight());
            double scale = Math.min(1.0, Math.min((double) maxW / w, (double) maxH / h));
            w = Math.max(1, (int) Math.round(w * scale));
            h = Math.max(1, (int) Math.round(h * scale));
        }
        return new Size(w, h);
    }

    /** Gets the picture; the default onCaptureSuccess closes it. */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private Size maxResolution;
        private int targetAspectRatio = AspectRatio.RATIO_4_3;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setMaxResolution(Size resolution) {
            maxResolution = resolution;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode, maxResolution, targetAspectRatio);
        }
    }
}
