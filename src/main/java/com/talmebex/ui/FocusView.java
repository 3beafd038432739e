/*
 * Draws the four corner brackets of a square focus frame around a point: yellow while pending,
 * green on success, red on failure. setPoint stores the point and resets the colour without
 * redrawing; show, fousSucceed and focusFail trigger the redraw. Near the edges the frame shifts
 * to stay inside the view.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FocusView extends View {
	private final String LOG_TAG = "FocusView";
	private final String RED = "#ffff0000";
	private final String YELLOW = "#ffffff00";
	private final String GREEN = "#ff00ff00";
	/**
	 * Length in pixels of each bracket arm.
	 */
	private final int LINE_WIDTH = 40;
	private final int SPACE_WIDTH = 20;
	
	private Paint paint;
	private Path path;
	/**
	 * Half the frame's side, giving a 100 px square.
	 */
	private int FOCUS_RADIUS = 50; 
	private int pointX, pointY;
	private String mColor = YELLOW;

	public FocusView(Context context) {
		super(context);
		init();
	}

	public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(mColor));
		paint.setStrokeWidth(6);
		path = new Path();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = this.getWidth();
		int height = this.getHeight();
		// The colour is parsed on every draw, so a change to mColor shows at the next invalidate.
		paint.setColor(Color.parseColor(mColor));
		
		int top, bottom, left, right; 
		// With height 800: pointY 20 gives 0..100, pointY 780 gives 700..800, pointY 400 gives
		// 350..450; the horizontal case works the same way with width.
		if (pointY < FOCUS_RADIUS) {
			top = 0;
			bottom = FOCUS_RADIUS * 2;
		} else if (height - pointY < FOCUS_RADIUS) {
			bottom = height;
			top = height - FOCUS_RADIUS * 2;
		} else {
			top = pointY - FOCUS_RADIUS;
			bottom = pointY + FOCUS_RADIUS;
		}
		
		if (pointX < FOCUS_RADIUS) {
			left = 0;
			right = FOCUS_RADIUS * 2;
		} else if (width - pointX < FOCUS_RADIUS) {
			right = width;
			left = width - FOCUS_RADIUS * 2;
		} else {
			left = pointX - FOCUS_RADIUS;
			right = pointX + FOCUS_RADIUS;
		}
		// Cleared on each draw so brackets from earlier points do not pile up.
		path.reset();
		
		// top-left
		path.moveTo(left, top);
		path.lineTo(left + LINE_WIDTH, top);
		path.moveTo(left, top);
		path.lineTo(left, top + LINE_WIDTH);
		
		// bottom-left
		path.moveTo(left, bottom);
		path.lineTo(left + LINE_WIDTH, bottom);
		path.moveTo(left, bottom);
		path.lineTo(left, bottom - LINE_WIDTH);
		
		// top-right
		path.moveTo(right, top);
		path.lineTo(right - LINE_WIDTH, top);
		path.moveTo(right, top);
		path.lineTo(right, top + LINE_WIDTH);
		
		// bottom-right
		path.moveTo(right, bottom);
		path.lineTo(right - LINE_WIDTH, bottom);
		path.moveTo(right, bottom);
		path.lineTo(right, bottom - LINE_WIDTH);
		
		// The segments enclose no area, so only the 6 px stroke shows.
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Does not redraw; call show afterwards.
	 */
	public void setPoint(int x, int y) {
		this.pointX = x;
		this.pointY = y;
		mColor = YELLOW;
	}
	
	public void show() {
		invalidate();//show他调用invalidate();-》dispatchDraw()-》onDraw()重绘View
	}
	
	public void fousSucceed() {
		this.mColor = GREEN;
		invalidate();
	}

	public void focusFail() {
		this.mColor = RED;
		invalidate();
	}
}
