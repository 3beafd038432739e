/*
 * Reads StrokeColor from the layout's attributes and gives it to the outline text view that
 * VariationTextView draws behind the text, falling back to opaque black when the attribute is not
 * set.
 */
package com.talmebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talmebex.wificam.R;

/**
 * TextView with an outline in StrokeColor, drawn by VariationTextView's stroked outline view.
 */
public class StrokeTextView extends VariationTextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextViewAttrs);
        outlineTextView.setTextColor(mTypedArray.getColor(R.styleable.StrokeTextViewAttrs_StrokeColor, 0xff000000));
        mTypedArray.recycle();
    }
}
