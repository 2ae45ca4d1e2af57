// Stand-in for Kotlin's ReversedListReadOnly.
package B4;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class w_2 extends AbstractList {
    public final List list;

    public w_2(List list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        return list.get(list.size() - 1 - index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Iterator iterator() {
        return new v_2(list);
    }
}
