/*
 * Turns taps on a RecyclerView into row clicks. A gesture detector sorts each touch event, and
 * onInterceptTouchEvent reports the row under a finished tap to the listener. The event is never
 * consumed, so scrolling and the child views still get their touches.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of the RecyclerView with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public OnItemClickListener listener;
    public GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event of a single tap as the one to report.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector sees every event, so it knows where a tap started
        boolean tap = gestureDetector.onTouchEvent(e);
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null) {
            // The position is RecyclerView.NO_POSITION when the row is being removed or is not
            // laid out yet.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with the list, so scrolling keeps working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
