// Stand-in for CameraX's ReadableConfig.
package androidx.camera.core.impl;

/**
 * This declares nothing of its own; CameraX's ReadableConfig adds getConfig() and delegates the
 * Config methods to it.
 */
public interface ReadableConfig extends Config {
}
