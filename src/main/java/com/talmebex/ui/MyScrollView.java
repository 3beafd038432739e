/*
 * Scroll view that reports when a drag finishes with the content scrolled to its bottom. Touch
 * handling counts move events. On release after at least one move, it compares the child's height
 * with the visible bottom edge and, when the bottom is reached, posts a message 5 ms later. The
 * handler then calls the listener with the constant 1 rather than a position.
 */
package com.talmebex.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    /**
     * Move events seen since the last release. It is reset only on an UP that followed movement.
     */
    private int moveCount = 0;
    private int lastScrollY;
    /**
     * The handler is bound to the looper of the thread that constructs the view, so the listener
     * runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(1);
            }
            return false;
        }
    });

    public MyScrollView(Context context) {
        this(context, null);

    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(
            OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                break;
        }
        // Only a release after dragging counts, so a plain tap never reports.
        if (ev.getAction() == MotionEvent.ACTION_UP && moveCount > 0) {
            moveCount = 0;
            View contentView = getChildAt(0);
            // The bottom is reached when the child's height fits within the scroll offset plus the
            // visible height. For example, a 2000 px child with an 800 px view at scrollY 1200
            // gives 2000 <= 2000, so a message is sent.
            if (contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

}
