// Stand-in for CameraX's CameraPresenceProvider.
package camera;

import androidx.camera.core.impl.CameraRepository;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraPresenceProvider {
    public final AtomicBoolean monitoring = new AtomicBoolean(true);
    public androidx.camera.core.impl.CameraFactory cameraFactory;
    public CameraRepository cameraRepository;
    public PresenceRefresher presenceSource;
    public Object currentCameras = java.util.Collections.emptyList();
    public final CopyOnWriteArrayList<CamerasUpdatedListener> dependentListeners = new CopyOnWriteArrayList<>();
    public final LinkedHashSet<String> present = new LinkedHashSet<>();
    public Set lastAdded;
    public Set lastRemoved;

    public CameraPresenceProvider(androidx.camera.core.impl.CameraFactory factory, CameraRepository repository, PresenceRefresher refreshTrigger) {
        this.cameraFactory = factory;
        this.cameraRepository = repository;
        this.presenceSource = refreshTrigger;
    }

    /** A camera became present. */
    public void onCameraAdded(String id) {
        present.add(id);
    }

    /** A camera went away. */
    public void onCameraRemoved(String id) {
        present.remove(id);
    }

    /** Tells the presence listeners which cameras were added and removed. */
    public void notifyPresenceListeners(Set added, Set removed) {
        lastAdded = added;
        lastRemoved = removed;
        Log.d("CameraPresencePrvdr", "Cameras added " + added + ", removed " + removed);
    }
}
