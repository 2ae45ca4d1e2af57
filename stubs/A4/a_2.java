// Stand-in for kotlin.Function, the marker of Kotlin function types (R8-renamed).
package A4;

public interface a_2 {
}
