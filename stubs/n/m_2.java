// Stand-in for an AppCompat interface whose members the commit no longer reaches.
package n;

public interface m_2 {
}
