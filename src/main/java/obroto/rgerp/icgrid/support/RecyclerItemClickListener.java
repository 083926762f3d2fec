/*
 * Turns single taps on RecyclerView rows into onItemClick calls that carry the tapped child view
 * and its adapter position. It watches every touch in onInterceptTouchEvent and passes it to a
 * GestureDetector that reports true only when a tap ends. It never intercepts, so scrolling and
 * the rows' own touch handling continue as usual.
 */
package obroto.rgerp.icgrid.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for the
        // up event that ends a tap. Down, move and scroll events give false.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if(childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the item is being removed or
            // the adapter is changing, so listeners should check it.
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false leaves the event with the RecyclerView, so onTouchEvent here is never
        // used.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
