// Stand-in for CameraX androidx.camera.core.UseCase (not served): what bindToLifecycle binds; the
// camera it is bound to is set while bound.
package androidx.camera.core;

public abstract class UseCase {
    FileCamera camera;

    void attach(FileCamera camera) {
        this.camera = camera;
    }

    void detach() {
        camera = null;
    }
}
