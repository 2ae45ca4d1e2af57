// Stand-in for the iterator of Kotlin's ReversedListReadOnly.
package B4;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class v_2 implements Iterator {
    public final ListIterator Q;

    public v_2(List list) {
        this.Q = list.listIterator(list.size());
    }

    @Override
    public boolean hasNext() {
        return Q.hasPrevious();
    }

    @Override
    public Object next() {
        return Q.previous();
    }
}
