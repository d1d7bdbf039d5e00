/*
 * An AppCompatEditText that adds nothing except the two-argument constructor used when a layout
 * inflates it.
 */
package com.hi.videostatus.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
