// Stand-in for the library object a no-argument PluginDispatcher holds.
package holder;

public class TargetHolder {
}
