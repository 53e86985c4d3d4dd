// Stand-in for CameraX androidx.camera.core.ImageAnalysis (not served): hands camera frames, scaled
// to the requested resolution, to the analyzer on its executor as YUV_420_888 images. While the
// analyzer still holds a frame (has not closed it), new frames are dropped, so it always gets the
// latest one.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private final Size resolution;
    private final AtomicBoolean busy = new AtomicBoolean();
    private volatile Executor executor;
    private volatile Analyzer analyzer;

    private ImageAnalysis(Size resolution) {
        this.resolution = resolution;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        analyzer = null;
    }

    void deliver(Bitmap frame) {
        Analyzer target = analyzer;
        if (target == null || !busy.compareAndSet(false, true)) {
            return;
        }
        ImageProxy proxy = FileCamera.yuvProxy(FileCamera.fit(frame, resolution.getWidth(), resolution.getHeight()),
                () -> busy.set(false));
        try {
            executor.execute(() -> target.analyze(proxy));
        } catch (RuntimeException rejected) {
            proxy.close();
        }
    }

    /** Receives each frame; it must close the frame to get the next one. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private Size targetResolution;
        private Size maxResolution;

        /** Only the latest frame is ever kept: see deliver. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setMaxResolution(Size resolution) {
            maxResolution = resolution;
            return this;
        }

        public ImageAnalysis build() {
            Size size = targetResolution != null ? targetResolution : maxResolution != null ? maxResolution : new Size(480, 640);
            if (maxResolution != null) {
                size = new Size(Math.min(size.getWidth(), maxResolution.getWidth()),
                        Math.min(size.getHeight(), maxResolution.getHeight()));
            }
            return new ImageAnalysis(size);
        }
    }
}
