// Stand-in for RecyclerView's ViewBoundsCheck.Callback.
package recycler;

import android.view.View;

public interface BoundsCallback {
    int getStateValue();

    int getLeftEdge(View view);

    int getRightEdge(View view);

    int getRemainingCount();

    View findViewById(int index);
}
