/*
 * Draws one centred string with a black shadow and toggles between a normal and a selected colour
 * on each press. The colours, size and text come from XML attributes, with white and 20 px as
 * defaults. The touch handler flips the state on DOWN, and setNormal and setSelected change the
 * colour and redraw. setUnable only records a flag, and drawing does not read it.
 */
package com.talmebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talmebex.wificam.R;

public class MyTextView extends View {

    private TextPaint textPaint;
    private int normalColor;
    private int selectedColor;
    /**
     * Colour currently in use. It is copied into the paint on every draw, so changing it only
     * needs a redraw.
     */
    private int textColor;
    private float textSize;
    /**
     * Flags for the three states. Each setter writes both, so at most one is true.
     */
    private boolean isUnable = false;
    private boolean isSelectd = false;

    private String text;

    private Context mContext;

    private int normal = 0;
    private int selected = 0;
    private int unable = 0;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable
                .MyTextViewAttrs);
        // attribute indices in MyTextViewAttrs: 0 text, 1 normal color, 2 selected color, 3 text size
        normalColor = mTypedArray.getColor(R.styleable.MyTextViewAttrs_MyTextColor, Color.WHITE);
        selectedColor = mTypedArray.getColor(R.styleable.MyTextViewAttrs_MyTextSelectColor, Color
                .WHITE);
        // getDimension returns pixels, already converted from any unit given in XML.
        textSize = mTypedArray.getDimension(R.styleable.MyTextViewAttrs_MyTextSize, 20);
        text = mTypedArray.getString(R.styleable.MyTextViewAttrs_MyText);
        mTypedArray.recycle();

        // The view starts in the normal state.
        textColor = normalColor;

        init();
    }

    private void init() {
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // A radius of 4 with no offset draws a black halo evenly around the glyphs.
        textPaint.setShadowLayer(4, 0, 0, Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        int text_x = getWidth() / 2;
        // top is negative and bottom positive, so this centres the text's box vertically. For a
        // height of 100, top -20 and bottom 5, it gives (100 - 5 + 20) / 2 = 57 after integer
        // division.
        int text_y = (int) (getHeight() - textPaint.getFontMetrics().bottom - textPaint.getFontMetrics()
                .top) / 2;
        canvas.drawText(text, text_x, text_y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // The state flips as soon as the finger goes down, so a single press toggles it before
            // release.
            case MotionEvent.ACTION_DOWN:
                if (isSelectd) {
                    setNormal();
                } else {
                    setSelected();
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture, including UP, which
        // triggers the click.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isUnable() {
        return isUnable;
    }

    public boolean isSelectd() {
        return isSelectd;
    }


    /**
     * Each state setter invalidates the view so onDraw repaints with the new colour.
     */
    public void setNormal() {
        isUnable = false;
        isSelectd = false;
        textColor = normalColor;
        invalidate();
    }

    public void setSelected() {
        isUnable = false;
        isSelectd = true;
        textColor = selectedColor;
        invalidate();
    }

    /**
     * Only the flags change. The colour stays as it was and no redraw is requested.
     */
    public void setUnable() {
        isUnable = true;
        isSelectd = false;
    }

}
