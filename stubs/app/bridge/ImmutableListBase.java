// Stand-in for Guava's ImmutableList (copy into array).
package app.bridge;

import java.util.AbstractList;

public abstract class ImmutableListBase extends AbstractList {
    /**
     * Kotlin's resumeWith is final, returns nothing and drives an abstract invokeSuspend; here
     * resumeWith itself is abstract and returns Object.
     */
    public int copyIntoArray(Object[] dst, int offset) {
        for (int i = 0; i < size(); i++) {
            dst[offset++] = get(i);
        }
        return offset;
    }
}
