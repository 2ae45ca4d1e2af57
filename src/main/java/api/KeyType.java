/*
 * Empty marker interface; it declares no methods at all.
 */
package api;

public interface KeyType {
}
