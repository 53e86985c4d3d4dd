// Stand-in for CameraX androidx.camera.core.ImageProxy (not served): one frame or one capture, its
// android.media.Image and rotation; close() hands the frame back to the camera.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
