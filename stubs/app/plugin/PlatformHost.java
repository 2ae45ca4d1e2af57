// Stand-in for Flutter's ActivityPluginBinding.
package app.plugin;

public interface PlatformHost {
}
