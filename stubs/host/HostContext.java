// Stand-in for the camera plugin's host Activity.
package host;

public class HostContext extends android.app.Activity {
}
