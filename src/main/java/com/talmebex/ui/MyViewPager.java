/*
 * View pager that absorbs IllegalArgumentException raised by the framework's touch handling. It
 * reports the event as not handled instead of letting the exception propagate. It also calls
 * performClick on release, so click and accessibility handling see taps.
 */
package com.talmebex.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }


    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When the exception is caught, false is returned, so the parent keeps receiving the
            // gesture.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // performClick runs before the pager's own handling, on every release, including
            // releases that ended a swipe.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    performClick();
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
