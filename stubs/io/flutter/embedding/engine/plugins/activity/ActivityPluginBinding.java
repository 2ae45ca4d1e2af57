// Stand-in for Flutter's ActivityPluginBinding.
package io.flutter.embedding.engine.plugins.activity;

/**
 * Empty, unlike Flutter's, which offers getActivity and listener methods.
 */
public interface ActivityPluginBinding {
}
