// Stand-in for kotlin.coroutines.intrinsics CoroutineSingletons.
package E4;

public enum a_2 {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
