// Stand-in for the FancyShowCaseView library: an overlay that outlines one view and shows a title; a tap dismisses it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public Activity activity;
    public View focusView;
    public FocusShape focusShape = FocusShape.CIRCLE;
    public TextView titleView;
    public RectF focusRect = new RectF();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int pad;
    // Run after the dismiss; the queue shows the next showcase with it
    public Runnable onDismiss;

    public FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        pad = (int) (16 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        setOnClickListener(this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(pad / 4f);
        paint.setColor(Color.WHITE);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ((ViewGroup) getParent()).removeView(this);
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    // After every layout: find the focused view again, put the title below it (or above it when
    // it sits in the lower half) and redraw the outline.
    @Override
    public void onGlobalLayout() {
        int[] focus = new int[2];
        int[] self = new int[2];
        focusView.getLocationInWindow(focus);
        getLocationInWindow(self);
        focusRect.set(focus[0] - self[0], focus[1] - self[1], focus[0] - self[0] + focusView.getWidth(), focus[1] - self[1] + focusView.getHeight());
        focusRect.inset(-pad / 2f, -pad / 2f);
        titleView.setY(focusRect.centerY() < getHeight() / 2 ? focusRect.bottom : focusRect.top - titleView.getHeight());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only a white outline is drawn over the tinted background, whereas the library cuts the
        // focused area out of the background so the view shows through clear.
        if (focusShape == FocusShape.CIRCLE) {
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), Math.max(focusRect.width(), focusRect.height()) / 2, paint);
        } else {
            canvas.drawRoundRect(focusRect, pad, pad, paint);
        }
    }

    public static class Builder {
        public FancyShowCaseView view;

        public Builder(Activity activity) {
            view = new FancyShowCaseView(activity);
        }

        public Builder title(String title) {
            view.titleView.setText(title);
            return this;
        }

        // Background colour, shown semi-opaque
        public Builder backgroundColor(int colour) {
            // The alpha of the given colour is replaced with 0xCC in this stub, whereas the
            // library uses the colour as passed.
            view.setBackgroundColor(colour & 0xFFFFFF | 0xCC000000);
            return this;
        }

        // Gravity of the title text
        public Builder titleGravity(int gravity) {
            view.titleView.setGravity(gravity);
            return this;
        }

        public Builder focusOn(View focusView) {
            view.focusView = focusView;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            view.focusShape = shape;
            return this;
        }

        public FancyShowCaseView build() {
            return view;
        }
    }
}
