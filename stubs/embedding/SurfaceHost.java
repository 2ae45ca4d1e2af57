// Stand-in for the Flutter engine's SurfaceHolderCallbackCompat of FlutterSurfaceView: renderer attach, detach and resume.
package embedding;

import android.os.Build;
import android.view.View;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class SurfaceHost {
    public final View view;
    public FlutterRenderer renderer;
    public final RenderTarget lifecycleCallback;
    public final FlutterUiDisplayListener displayListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            view.setAlpha(1.0f);
            if (renderer != null) {
                renderer.removeIsDisplayingFlutterUiListener(this);
            }
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {
        }
    };

    public SurfaceHost(View view) {
        this.view = view;
        if (Build.VERSION.SDK_INT < 26) {
            view.setAlpha(0.0f);
            lifecycleCallback = new PluginDispatcher(this, 32);
        } else {
            lifecycleCallback = new MultiAdapter(this, 6);
        }
    }

    public void attachToRenderer(FlutterRenderer renderer) {
        lifecycleCallback.setOverlayListener(renderer);
    }

    public void detachFromRenderer() {
        lifecycleCallback.hideOverlay();
    }

    public void resume() {
        lifecycleCallback.onResume();
    }
}
