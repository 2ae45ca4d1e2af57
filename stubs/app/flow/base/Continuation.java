// Stand-in for kotlin.coroutines.Continuation.
package app.flow.base;

/**
 * Empty here; Kotlin's Continuation declares context and resumeWith.
 */
public interface Continuation {
}
