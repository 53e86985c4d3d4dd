// Stand-in for the camera device behind CameraX (not served). The picture the lens sees is the image
// file named by the system property "camera.image" (re-read when the file or the setting changes);
// without that setting there is no camera. While bound and started it produces a frame about every
// 33 ms for the bound Preview and ImageAnalysis; ImageCapture takes the current frame.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Size;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileCamera implements Camera {
    public static final String IMAGE_PROPERTY = "camera.image";
    private static final long FRAME_MILLIS = 33;

    private static String cachedKey;
    private static Bitmap cachedFrame;

    private final List<UseCase> useCases = new CopyOnWriteArrayList<>();
    private volatile boolean active;
    private volatile boolean closed;
    private Thread thread;

    private FileCamera() {
    }

    /** The camera facing lensFacing; throws when the device has none (no image is set). */
    public static FileCamera open(int lensFacing) {
        if (System.getProperty(IMAGE_PROPERTY) == null) {
            throw new IllegalArgumentException("No available camera can be found for lens facing " + lensFacing);
        }
        return new FileCamera();
    }

    public void bind(UseCase useCase) {
        if (useCase != null) {
            useCase.attach(this);
            useCases.add(useCase);
        }
    }

    /** Starts or pauses the frames. */
    public synchronized void setActive(boolean active) {
        this.active = active;
        if (active && thread == null && !closed) {
            thread = new Thread(this::run, "file-camera");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void close() {
        closed = true;
        active = false;
        for (UseCase useCase : useCases) {
            useCase.detach();
        }
        useCases.clear();
    }

    private void run() {
        while (!closed) {
            Bitmap frame = active ? frame() : null;
            if (frame != null) {
                for (UseCase useCase : useCases) {
                    if (useCase instanceof Preview) {
                        ((Preview) useCase).show(frame);
                    } else if (useCase instanceof ImageAnalysis) {
                        ((ImageAnalysis) useCase).deliver(frame);
                    }
                }
            }
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** What the lens sees now, or null when the image file is not set or can't be read. */
    static synchronized Bitmap frame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String key = path + ':' + file.lastModified() + ':' + file.length();
        if (!key.equals(cachedKey)) {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                cachedFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                cachedFrame = null;
            }
            cachedKey = key;
        }
        return cachedFrame;
    }

    /** Crops the centre of frame to width:height and scales it to width x height. */
    static Bitmap fit(Bitmap frame, int width, int height) {
        if (frame.getWidth() == width && frame.getHeight() == height) {
            return frame;
        }
        int cropW = frame.getWidth();
        int cropH = frame.getHeight();
        if ((long) cropW * height > (long) cropH * width) {
            cropW = Math.max(1, cropH * width / height);
        } else {
            cropH = Math.max(1, cropW * height / width);
        }
        Bitmap cropped = Bitmap.createBitmap(frame, (frame.getWidth() - cropW) / 2, (frame.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, false);
    }

    /** frame as a YUV_420_888 image (full-range BT.601, chroma from each 2x2 block's top-left pixel). */
    static ImageProxy yuvProxy(Bitmap frame, Runnable onClose) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h];
        byte[] u = new byte[cw * ch];
        byte[] v = new byte[cw * ch];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int c = argb[row * w + col];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                y[row * w + col] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if (row % 2 == 0 && col % 2 == 0) {
                    int i = (row / 2) * cw + col / 2;
                    u[i] = (byte) clamp(Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
                    v[i] = (byte) clamp(Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
                }
            }
        }
        Image image = new FrameImage(ImageFormat.YUV_420_888, w, h, onClose,
                new FramePlane(y, w), new FramePlane(u, cw), new FramePlane(v, cw));
        return new FrameProxy(image);
    }

    static ImageProxy jpegProxy(byte[] jpeg, Size size) {
        return new FrameProxy(new FrameImage(ImageFormat.JPEG, size.getWidth(), size.getHeight(), null,
                new FramePlane(jpeg, 0)));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static final class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] data, int rowStride) {
            this.buffer = ByteBuffer.wrap(data);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            // Every plane here has a pixel stride of 1, whereas YUV_420_888 images from a real
            // camera may interleave U and V with a pixel stride of 2.
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    private static final class FrameImage extends Image {
        private final int format;
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;
        private Runnable onClose;

        FrameImage(int format, int width, int height, Runnable onClose, Plane... planes) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.onClose = onClose;
            this.planes = planes;
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return format;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public synchronized void close() {
            mIsImageValid = false;
            if (onClose != null) {
                onClose.run();
                onClose = null;
            }
        }
    }

    /**
     * Only the image, info, size and close are offered here, whereas CameraX's ImageProxy also
     * gives the format, planes and crop rect directly.
     */
    private static final class FrameProxy implements ImageProxy {
        private final Image image;

        FrameProxy(Image image) {
            this.image = image;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public ImageInfo getImageInfo() {
            // Rotation is always 0 here, whereas CameraX reports how many degrees the frame must
            // turn to be upright.
            return () -> 0;
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public void close() {
            image.close();
        }
    }
}
