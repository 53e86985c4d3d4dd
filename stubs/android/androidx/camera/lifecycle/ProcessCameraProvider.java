// Stand-in for CameraX androidx.camera.lifecycle.ProcessCameraProvider (not served): binds use cases
// to the stand-in camera device (androidx.camera.core.FileCamera), which runs while the lifecycle
// owner is started and closes when it is destroyed or on unbindAll().
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FileCamera;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<FileCamera> bound = new CopyOnWriteArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to bind to a destroyed lifecycle");
        }
        // Each call opens a fresh camera holding only these use cases, whereas CameraX reuses the
        // camera already bound to the same owner and lens and adds the use cases to it.
        FileCamera camera = FileCamera.open(selector.getLensFacing());
        for (UseCase useCase : useCases) {
            camera.bind(useCase);
        }
        bound.add(camera);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                camera.close();
                bound.remove(camera);
            } else {
                camera.setActive(source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            }
        });
        camera.setActive(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        return camera;
    }

    /**
     * Only unbindAll is offered here, whereas CameraX also has unbind for chosen use cases.
     */
    public void unbindAll() {
        for (FileCamera camera : bound) {
            camera.close();
        }
        bound.clear();
    }
}
