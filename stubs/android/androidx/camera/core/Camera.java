// Stand-in for CameraX androidx.camera.core.Camera (not served): the handle bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
