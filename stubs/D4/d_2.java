// Stand-in for kotlin.coroutines Continuation.
package D4;

public interface d_2 {
}
