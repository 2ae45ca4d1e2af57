// Stand-in for AndroidX core's MenuProvider marker.
package host;

public interface MenuContributor {
}
