// Stand-in for the Flutter engine's SurfaceHolderCallbackCompat.FlutterRendererLifecycleCallback.
package embedding;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public interface RenderTarget {
    void setOverlayListener(FlutterRenderer renderer);

    void hideOverlay();

    void onResume();
}
