/*
 * Draws a round button: a white 2 px ring, a blue fill circle used as a press highlight, and
 * optional white text at a fixed 20 px. The view is its own touch and click listener. DOWN shows
 * the highlight, UP fires the click and starts a fade, and CANCEL clears it. onDraw carries out
 * the fade by lowering the fill alpha by 3 per frame until the count runs out. A click is passed
 * on to the callback set through setCallback.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RoundnessButton extends View implements View.OnClickListener, View.OnTouchListener {
    private final String LOG_TAG = "RoundnessButton";
    private Paint mBorder;
    private Paint mCircle;

    private RadialGradient mRadialGradient;
    private Paint textPaint;
    /**
     * Set true on release and false on press.
     */
    private boolean onUp = false;
    /**
     * Alpha left in the release fade. Zero means no fade is running.
     */
    private int count = 0;
    private String mText = null;
    private onClickListener cb = null;

    public RoundnessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        setOnTouchListener(this);
        initView();
    }

    public RoundnessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnTouchListener(this);
        initView();
    }

    public RoundnessButton(Context context) {
        super(context);
        setOnClickListener(this);
        setOnTouchListener(this);
        initView();
    }

    private void initView() {
        mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorder.setColor(Color.WHITE);
        mBorder.setAntiAlias(true);
        mBorder.setDither(true);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2);

        mCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircle.setColor(Color.BLUE);
        mCircle.setStyle(Paint.Style.FILL);
        // The fill starts fully transparent, so only the ring shows until pressed.
        mCircle.setAlpha(0);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20.0f);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        canvas.getHeight();
        // Both circles take their size and centre from the width alone. For a width of 100, the
        // ring has centre 49 and radius 46, and the fill has centre 50 and radius 45, so the fill
        // sits inside the 2 px stroke.
        canvas.drawCircle((width - 7) / 2 + 3, (width - 7) / 2 + 3, (width - 7) / 2, mBorder);
        canvas.save();
        canvas.drawCircle((width - 9) / 2 + 5, (width - 9) / 2 + 5, (width - 9) / 2, mCircle);
        canvas.save();
        if (mText != null) {
            // The text is drawn with both its start and baseline at (width - 9) / 2, which is 45
            // for a width of 100.
            canvas.drawText(mText, (width - 9) / 2, (width - 9) / 2, textPaint);
        }
        // From 0x78 (120), a drop of 3 per frame brings the alpha to exactly 0 after 40 frames,
        // and then the redraws stop.
        if (count > 0) {
            count -= 3;
            mCircle.setAlpha(count);
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (cb != null) {
            cb.onClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 0x78 out of 255 is about 47% opacity. With no count set, the highlight holds
                // until release or cancel.
                mCircle.setAlpha(0x78);
                onUp = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                onUp = true;
                count = 0x78;
                mCircle.setAlpha(count);
                invalidate();
                break;
            // A cancelled gesture hides the highlight at once and fires no click.
            case MotionEvent.ACTION_CANCEL:
                mCircle.setAlpha(0);
                invalidate();
                break;
        }
        // Returning true keeps the view's own click handling from running as well, so onClick
        // fires once per tap.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setText(String text) {
        mText = text;
    }

    public void setCallback(onClickListener cb) {
        this.cb = cb;
    }

    public interface onClickListener {
        void onClick();
    }

}
