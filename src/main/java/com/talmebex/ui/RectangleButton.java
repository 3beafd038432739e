/*
 * Draws a rounded-rectangle button: a white 2 px outline, a blue fill used as a press highlight,
 * and optional white text. The view is its own touch and click listener. DOWN shows the highlight,
 * UP fires the click and starts a fade, and CANCEL hides the highlight at once. The fade runs
 * through onDraw, which lowers the fill alpha by 3 per frame and invalidates until the count
 * reaches zero. A click is passed on to the callback set through setCallback.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RectangleButton extends View implements View.OnClickListener, View.OnTouchListener {
    private final String LOG_TAG = "RoundnessButton";
    private Paint mBorder;
    private Paint mRectangle;
    private RectF rect;
    /**
     * Alpha left in the release fade. Zero means no fade is running.
     */
    private int count = 0;
    private String mText = null;
    private onClickListener cb = null;
    /**
     * Corner radius in pixels, used for both axes.
     */
    private int mRadius = 10;
    private Paint textPaint;
    private int mHeight;
    /**
     * Size from the last measure pass. It is used to lay out the shape and to size
     * createRoundConerImage's bitmap.
     */
    private int mWidth;

    /**
     * Each constructor registers the view as its own click and touch listener before creating the
     * paints.
     */
    public RectangleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
        setOnTouchListener(this);
        initView();
    }

    public RectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnTouchListener(this);
        initView();
    }

    public RectangleButton(Context context) {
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

        mRectangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectangle.setColor(Color.BLUE);
        mRectangle.setStyle(Paint.Style.FILL);
        // The fill starts fully transparent, so only the outline shows until the button is
        // pressed.
        mRectangle.setAlpha(0);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        rect = new RectF();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The shape covers the measured width and height.
        rect.set(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(rect, mRadius, mRadius, mBorder);
        canvas.save();
        canvas.drawRoundRect(rect, mRadius, mRadius, mRectangle);
        canvas.save();
        // Text size is half the canvas height, so an 80 px high canvas gives 40 px text drawn with
        // its baseline at 40.
        textPaint.setTextSize(height / 2);
        if (mText != null) {
            canvas.drawText(mText, width / 2, height / 2, textPaint);
        }
        // Each frame lowers the alpha by 3 and asks for another draw. Starting from 0x78 (120),
        // the fade reaches exactly 0 after 40 frames and then stops.
        if (count > 0) {
            count -= 3;
            mRectangle.setAlpha(count);
            invalidate();
        }
    }

    /**
     * The spec size is used whatever the mode, so an AT_MOST or UNSPECIFIED spec of 300 still
     * yields 300.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        mWidth = specSize;
        if (specMode == MeasureSpec.EXACTLY) {
            mWidth = specSize;
        }
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        mHeight = specSize;
        if (specMode == MeasureSpec.EXACTLY) {
            mHeight = specSize;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pressed alpha of 0x78 is about 47% opacity. On DOWN it is set without a count,
                // so it stays until UP or CANCEL.
                mRectangle.setAlpha(0x78);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // onTouch returns true, so the view's own click handling does not run and onClick
                // fires once per tap.
                performClick();
                count = 0x78;
                mRectangle.setAlpha(count);
                invalidate();
                break;
            // A cancelled gesture hides the highlight without firing a click.
            case MotionEvent.ACTION_CANCEL:
                mRectangle.setAlpha(0);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Forwards the click to the callback if one has been set.
     */
    @Override
    public void onClick(View v) {
        if (cb != null) {
            cb.onClick();
        }
    }

    public void setText(String text) {
        mText = text;
    }

    public void setCallback(onClickListener cb) {
        this.cb = cb;
    }

    /**
     * Callback fired once per completed tap.
     */
    public interface onClickListener {
        void onClick();
    }

    /**
     * The rounded rectangle is drawn first as a mask the size of the source. SRC_IN then keeps
     * only the source pixels that fall inside that mask. The target bitmap takes the view's
     * measured size, so mWidth and mHeight must already be set.
     */
    private Bitmap createRoundConerImage(Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

}
