/*
 * Stand-in for the support library's RecyclerView: a GridLayout that shows one view per adapter
 * item in the layout manager's columns and passes touches to its item touch listeners.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        setColumnCount(layoutManager.spanCount);
    }

    /**
     * All items are built and bound at once as view type 0, unlike the support class, which builds
     * views only as they scroll into sight.
     */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercepted = false;
        for (OnItemTouchListener listener : touchListeners) {
            intercepted |= listener.onInterceptTouchEvent(this, e);
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The down went to onInterceptTouchEvent; the rest of the gesture reaches the listeners here.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // Unlike the support class, which sends the rest of a gesture to the intercepting
            // listener's onTouchEvent, this never calls a listener's onTouchEvent.
            onInterceptTouchEvent(e);
        }
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
