// Stand-in for the iterator of Kotlin's ReversedListReadOnly.
package collections;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReversedListIterator implements Iterator {
    public final ListIterator delegate;

    public ReversedListIterator(List list) {
        this.delegate = list.listIterator(list.size());
    }

    @Override
    public boolean hasNext() {
        return delegate.hasPrevious();
    }

    @Override
    public Object next() {
        return delegate.previous();
    }
}
