// Stand-in for CameraX androidx.camera.view.PreviewView (not served): a FrameLayout that shows the
// camera's preview frames in an ImageView, cropped to fill.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final ImageView frameView;
    private Bitmap shown;

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider createSurfaceProvider() {
        // Frames arrive here as Bitmaps posted to the UI thread, whereas CameraX's PreviewView
        // answers a SurfaceRequest with a Surface.
        return frame -> post(() -> {
            if (frame != shown) {
                shown = frame;
                frameView.setImageBitmap(frame);
            }
        });
    }
}
