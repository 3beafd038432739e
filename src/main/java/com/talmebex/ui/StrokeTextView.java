package com.talmebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmebex.wificam.R;

/**
 * TextView with an outline in StrokeColor: a second stroked TextView is drawn underneath the text,
 * as in VariationTextView.
 */
public class StrokeTextView extends TextView {
    private TextView outlineTextView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextViewAttrs);
        int strokeColor = mTypedArray.getColor(R.styleable.StrokeTextViewAttrs_StrokeColor, 0xff000000);
        mTypedArray.recycle();
        outlineTextView = new TextView(context, attrs);
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(strokeColor);
        outlineTextView.setGravity(getGravity());
        outlineTextView.setText(getText());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The super constructor calls setText before the outline view exists.
        if (outlineTextView != null) {
            outlineTextView.setText(getText());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, then the normal text over it.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
