// Stand-in for transport's UptimeClock.
package monotonic;

public class UptimeClock {
    public final int kind;

    /**
     * Has no getTime; transport's UptimeClock returns SystemClock.elapsedRealtime() from it.
     */
    public UptimeClock(int kind) {
        this.kind = kind;
    }
}
