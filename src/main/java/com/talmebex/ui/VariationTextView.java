/*
 * Draws text with a colored outline by pairing the view with a second TextView built from the same
 * attributes, whose paint strokes the glyphs in strokeColor. Text, layout params, measure and
 * layout are forwarded to that companion, and onDraw paints it first so the normal fill lies on
 * top of the stroke. The normal, selected and unable states set the text color from XML
 * attributes. When those attributes are absent, the white, gold_2 and white_gray resources are
 * used.
 */
package com.talmebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmebex.wificam.R;

/**
 * TextView drawn with an outline: a second stroked TextView is drawn underneath the text.
 */
public class VariationTextView extends TextView {
    /**
     * Assigned in the constructor after super returns, so it is still null while the TextView
     * constructor runs.
     */
    protected TextView outlineTextView = null;
    private int strokeColor;
    private int normalColor;
    private int selectedColor;
    private int unableColor;
    private boolean isUnable = false;
    private boolean isSelectd = false;

    @SuppressWarnings("ConstantConditions")
    public VariationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.VariationTextViewAttrs);
        // Falls back to opaque black when the attribute is absent.
        this.strokeColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vStrokeColor, 0xff000000);
        // The getColor overload that takes a Theme exists from API 23; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            this.normalColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vNormalColor, getResources().getColor(R.color.white, context.getTheme()));
            this.selectedColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vSelectColor, getResources().getColor(R.color.gold_2, context.getTheme()));
            this.unableColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vUnableColor, getResources().getColor(R.color.white_gray, context.getTheme()));
        } else {
            this.normalColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vNormalColor, getResources().getColor(R.color.white));
            this.selectedColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vSelectColor, getResources().getColor(R.color.gold_2));
            this.unableColor = mTypedArray.getColor(R.styleable.VariationTextViewAttrs_vUnableColor, getResources().getColor(R.color.white_gray));
        }
        mTypedArray.recycle();
        outlineTextView = new TextView(context, attrs);
        // init reads outlineTextView, so it must run after the companion is created.
        init();
    }

    private void init() {
        TextPaint paint = outlineTextView.getPaint();
        // A 3 px stroke with STROKE style paints only the glyph edges, which forms the outline.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(strokeColor);
        outlineTextView.setGravity(getGravity());//将轮廓文字的Gravity设置与自身一致.
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The TextView constructor calls setText before this class's fields are assigned, so the
        // companion can be null here.
        if (outlineTextView != null) {
            outlineTextView.setText(getText());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineTextViewText = outlineTextView.getText();
        // Resyncs text that was set while the companion was null, then asks for a redraw.
        if (outlineTextViewText == null || !outlineTextViewText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first, the outline lies under the filled text; swapping the two calls would paint
        // the stroke over the letters.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    public boolean isUnable() {
        return isUnable;
    }

    public boolean isSelectd() {
        return isSelectd;
    }


    /**
     * Each state method sets both flags, so unable and selected are never true together.
     */
    public void setNormal() {
        this.isUnable = false;
        this.isSelectd = false;
        setTextColor(normalColor);
    }

    /**
     * A no-argument method, separate from View.setSelected(boolean); it changes only the flags and
     * the text color.
     */
    public void setSelected() {
        this.isUnable = false;
        this.isSelectd = true;
        setTextColor(selectedColor);
    }

    public void setUnable() {
        this.isUnable = true;
        this.isSelectd = false;
        setTextColor(unableColor);
    }
}
