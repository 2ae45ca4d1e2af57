/*
 * BaseSavedState subclass that adds no fields or behavior of its own.
 */
package app.state;

public final class EmptyState extends BaseSavedState {
}
