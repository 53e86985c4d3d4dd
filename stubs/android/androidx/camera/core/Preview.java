// Stand-in for CameraX androidx.camera.core.Preview (not served): hands each camera frame to the
// surface provider set on it (PreviewView shows it).
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    private volatile SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    void show(Bitmap frame) {
        SurfaceProvider provider = surfaceProvider;
        if (provider != null) {
            provider.onFrame(frame);
        }
    }

    /** Receives the preview frames, on the camera's thread. */
    public interface SurfaceProvider {
        void onFrame(Bitmap frame);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
