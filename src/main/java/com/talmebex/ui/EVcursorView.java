/*
 * Draws an exposure-compensation scale of 19 ticks with a triangular pointer below it. Each tick
 * is a white line over a slightly longer and wider black line, which gives it an outline. Ticks
 * are marginWidth apart, and every third tick is long and marks one whole EV step. setCursorValue
 * only stores the pointer value, which is clamped to -3..3 at draw time; updateView requests the
 * redraw.
 */
package com.talmebex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talmebex.util.MathUtil;

/**
 * Function: EV值指示标尺
 * 
 */
public class EVcursorView extends View {

	private Paint paint;
	private Paint paintShard;
	private Paint paintShard2;
	private Path path;
	private Path path2;
	private TextPaint textPaint;

	// 游标的值
	private float cursorValue = 0f;
	/**
	 * 3 dp; with marginWidth at three times this, ticks sit 9 dp apart.
	 */
	private float lineWidth = MathUtil.getSizeByDIP(3);
	private float textSize = MathUtil.getSizeByDIP(10);
	private float marginWidth = 3*lineWidth;

	public EVcursorView(Context context) {
		super(context);
		init();
	}

	public EVcursorView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(lineWidth);
		paint.setAntiAlias(true);

		paintShard = new Paint();
		paintShard.setColor(0xff000000);
		paintShard.setStyle(Paint.Style.STROKE);
		// The shadow stroke is 1 px wider, and its line also reaches 1 px further at each end.
		paintShard.setStrokeWidth(lineWidth + 1);
		paintShard.setAntiAlias(true);

		textPaint = new TextPaint();
		textPaint.setColor(0xffffffff);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setShadowLayer(4, 0, 0, 0xff000000);

		paintShard2 = new Paint();
		paintShard2.setColor(0xff000000);
		paintShard2.setStyle(Paint.Style.STROKE);
		// No stroke width is set, so the pointer outline is a hairline.
		paintShard2.setAntiAlias(true);

		path = new Path();
		path2 = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		int centerX = width / 2;
		int centery = height / 2;

		int vertex_x = centerX;
		int vertex_y = centery + 10;
		float[] linePath;
		float[] linePathShadow;
		// (0, 0, 0, -lineWidth)
		linePath = new float[] { centerX, centery, centerX,
				centery - lineWidth };
		// (1, 1, 1, -lineWidth -1)
		linePathShadow = new float[] { centerX, centery + 1, centerX,
				centery - lineWidth - 1};
		// Indices 0..9 go left of centre at -i·marginWidth and 10..18 go right at
		// +(i-9)·marginWidth, covering -9 to +9 spacings.
		int len = 19;
		for (int i = 0; i < len; i++) {
			if (i >= 10) {
				// marginWidth * (i - 9)
				linePath[0] = centerX + marginWidth * (i - 9);
				linePath[2] = centerX + marginWidth * (i - 9);
				linePathShadow[0] = centerX + marginWidth * (i - 9);
				linePathShadow[2] = centerX + marginWidth * (i - 9);
			} else {
				// -marginWidth * i
				linePath[0] = centerX - marginWidth * i;
				linePath[2] = centerX - marginWidth * i;
				linePathShadow[0] = centerX - marginWidth * i;
				linePathShadow[2] = centerX - marginWidth * i;
			}
			// Long ticks fall at offsets 0, ±3, ±6 and ±9 spacings; they rise marginWidth above
			// centre, while short ticks rise only lineWidth.
			if (i == 0 || i == 6 || i == 12 || i == 3 || i == 9 || i == 15 || i == len - 1) {
				// 长刻度
				linePath[3] = centery - marginWidth;
				linePathShadow[3] = centery - marginWidth -1;
			} else {
				linePath[3] = centery - lineWidth;
				linePathShadow[3] = centery - lineWidth - 1;
			}
			canvas.drawLines(linePathShadow, paintShard);
			canvas.drawLines(linePath, paint);
			// Labels sit 10 px above the shadow's top: "0" at centre, "-3" at index 9 (far left),
			// "3" at index 18 (far right).
			if (i == 0) {
				canvas.drawText("0", linePathShadow[0],
						linePathShadow[3] - 10, textPaint);
			} else if (i == len / 2) {
				canvas.drawText("-3", linePathShadow[0],
						linePathShadow[3] - 10, textPaint);
			} else if (i == len - 1) {
				canvas.drawText("3", linePathShadow[0],
						linePathShadow[3] - 10, textPaint);
			}

		}

		// 画指针
		// 负值-3，3
		if (cursorValue > 3) {
			// Clamping writes back to the field, so the stored value itself changes.
			cursorValue = 3;
		} else if (cursorValue < -3) {
			cursorValue = -3;
		}
		if (cursorValue != 0) {
			// 3*marginWidth*cursorValue
			vertex_x = centerX + (int) (3 * marginWidth * cursorValue);
		}
		path.reset();
		// Apex 10 px below centre, base 15 px lower and 30 px wide; filled white, then outlined in
		// black by path2.
		path.moveTo(vertex_x, vertex_y);
		path.lineTo(vertex_x - 15, vertex_y + 15);
		path.lineTo(vertex_x + 15, vertex_y + 15);
		path.close();
		canvas.drawPath(path, paint);

		path2.reset();
		path2.moveTo(vertex_x, vertex_y);
		path2.lineTo(vertex_x - 15, vertex_y + 15);
		path2.lineTo(vertex_x + 15, vertex_y + 15);
		path2.close();
		canvas.drawPath(path2, paintShard2);
	}

	public void setCursorValue(float evValue) {
		this.cursorValue = evValue;
	}

	/**
	 * Needed after setCursorValue, which does not redraw by itself.
	 */
	public void updateView() {
		invalidate();
	}
}
