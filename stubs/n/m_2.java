// Stand-in for an AppCompat interface whose members the code never calls.
package n;

public interface m_2 {
}
