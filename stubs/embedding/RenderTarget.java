// Stand-in for the Flutter engine's SurfaceHolderCallbackCompat.FlutterRendererLifecycleCallback.
package embedding;

import io.flutter.embedding.engine.renderer.n_2;

public interface RenderTarget {
    void setOverlayListener(n_2 renderer);

    void hideOverlay();

    void onResume();
}
