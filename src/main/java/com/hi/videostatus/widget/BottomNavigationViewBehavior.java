/*
 * Slides a bottom navigation view down out of sight while content scrolls in one direction, and
 * back into place when it scrolls the other way. The view's height is recorded at layout and used
 * as the hide distance. Hiding and showing both run a 200 ms translation animation.
 */
package com.hi.videostatus.widget;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    public int viewHeight;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        // Refreshed on every layout, so the hide distance follows size changes.
        viewHeight = child.getHeight();

        return super.onLayoutChild(parent, child, layoutDirection);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {

        // Only vertical nested scrolls are accepted, so horizontal scrolling never moves the bar.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {


        // A positive dyConsumed hides the bar and a negative one shows it; zero leaves it as it
        // is.
        if (dyConsumed > 0) {
            hide(child);

        } else if (dyConsumed < 0) {
            show(child);
        }
    }


    public final void hide(BottomNavigationView child) {
        // Any running animation is stopped before a new one starts toward the target offset.
        child.clearAnimation();

        child
                .animate()
                .translationY(viewHeight).setDuration(200);

    }


    public final void show(BottomNavigationView child) {
        child.clearAnimation();


        child
                .animate()
                .translationY(0).setDuration(200);

    }
}
