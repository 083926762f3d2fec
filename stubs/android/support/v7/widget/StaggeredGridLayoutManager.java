/*
 * Stand-in for the support library's StaggeredGridLayoutManager: the number of columns that a
 * RecyclerView lays its items out in.
 */
package android.support.v7.widget;

public class StaggeredGridLayoutManager {
    public static final int VERTICAL = 1;

    final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }
}
