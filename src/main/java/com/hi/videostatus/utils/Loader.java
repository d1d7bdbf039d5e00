/*
 * Shows a centred indeterminate spinner: the constructor adds one wrap-content ProgressBar with
 * centre gravity, so the frame itself can take any size in the layout.
 */
package com.hi.videostatus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** An indeterminate spinner centred in the view's area. */
public class Loader extends FrameLayout {

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
