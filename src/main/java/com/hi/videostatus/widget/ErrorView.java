/*
 * Builds a centred vertical block from the view_error layout and exposes setters for its image,
 * title, subtitle and retry button. Screens configure it by calling these setters in any order
 * after inflation, and each setter changes only one child. The retry click goes through a listener
 * field that may be set later or not at all.
 */
package com.hi.videostatus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kashifnaatstatus.kashifstatus.R;

/**
 * Image, title, subtitle and a retry button stacked in the centre; the button calls the
 * OnRetryListener.
 */
public class ErrorView extends LinearLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    public ImageView mErrorViewIvImage;
    public TextView mErrorViewTxtTitle;
    public TextView mErrorViewTxtSubtitle;
    public Button mErrorViewBtnRetry;
    /**
     * May stay null; the button's click handler checks it, so taps before setOnRetryListener do
     * nothing.
     */
    public OnRetryListener onRetryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated into this view with attachToRoot true, so the findViewById calls below can
        // reach the layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);
        mErrorViewIvImage = findViewById(R.id.errorView_ivImage);
        mErrorViewTxtTitle = findViewById(R.id.errorView_txtTitle);
        mErrorViewTxtSubtitle = findViewById(R.id.errorView_txtSubtitle);
        mErrorViewBtnRetry = findViewById(R.id.errorView_btnRetry);
        mErrorViewBtnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
    }

    // Shows the image again after an earlier setImageVisibility(GONE).
    public void setImage(int res) {
        mErrorViewIvImage.setImageResource(res);
        mErrorViewIvImage.setVisibility(VISIBLE);
    }

    /**
     * Takes a View visibility constant; screens pass GONE to drop the image along with its space.
     */
    public void setImageVisibility(int visibility) {
        mErrorViewIvImage.setVisibility(visibility);
    }

    public void setTitle(int res) {
        mErrorViewTxtTitle.setText(res);
    }

    /**
     * The int overload resolves a string resource id, while this one shows the text as given.
     */
    public void setTitle(String title) {
        mErrorViewTxtTitle.setText(title);
    }

    // An empty subtitle takes no space.
    public void setSubtitle(String subtitle) {
        mErrorViewTxtSubtitle.setText(subtitle);
        mErrorViewTxtSubtitle.setVisibility(subtitle == null || subtitle.isEmpty() ? GONE : VISIBLE);
    }

    public void setRetryButtonText(int res) {
        mErrorViewBtnRetry.setText(res);
    }

    public void setRetryButtonText(String text) {
        mErrorViewBtnRetry.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button leaves no empty gap in the block.
     */
    public void showRetryButton(boolean show) {
        mErrorViewBtnRetry.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }
}
