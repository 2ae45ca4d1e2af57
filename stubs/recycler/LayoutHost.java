// Stand-in for RecyclerView.LayoutManager (size, padding and children of its RecyclerView).
package recycler;

import android.view.View;
import android.view.ViewGroup;

public class LayoutHost {
    public final ViewGroup host;
    public int width;

    public LayoutHost(ViewGroup host) {
        this.host = host;
        this.width = host.getWidth();
    }

    /**
     * Left padding even right-to-left, unlike LayoutManager.getPaddingStart.
     */
    public int paddingStart() {
        return host.getPaddingLeft();
    }

    public int paddingEnd() {
        return host.getPaddingRight();
    }

    public View childAt(int index) {
        return host.getChildAt(index);
    }
}
