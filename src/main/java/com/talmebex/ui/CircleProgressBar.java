package com.talmebex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.talmebex.wificam.R;

/**
 * Ring progress view: a faint full circle, a white arc growing clockwise from the top, and the
 * progress number with "%" drawn in the middle.
 */
public class CircleProgressBar extends View {
	
	private Context mContext;
	// 画笔对象
	private Paint paint;
	// 定义的圆弧的形状和大小的界限
	private RectF oval;
	// 最大的进度
	private int maxProgress = 100;
	// 当前进度
	private int progress = 1 ;

	public CircleProgressBar(Context context) {
		super(context);
		mContext = context;
		oval = new RectF();
		paint = new Paint();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		oval = new RectF();
		paint = new Paint();
	}
	
	/**
	 * 创建指针图标动画
	 * @param nowAngle
	 * @param endAngle
	 * @return
	 */
	private Animation pointRotationAnima(float nowAngle, float endAngle) {
		// Rotates about the view centre; a 1 ms duration with fillAfter jumps almost at once to
		// the end angle and keeps it there afterwards.
		RotateAnimation animation = new RotateAnimation(nowAngle, endAngle + 306, 
				  Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1);
		animation.setRepeatCount(1);
		animation.setFillAfter(true);
		return animation ;
	}
	
	/**
	 * 获取最大进度
	 * @return
	 */
	public int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * 获取进度
	 * @return
	 */
	public int getProgress() {
		return progress;
	}
	
	/**
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制圆环背景
		int MeasuredWidth = getWidth() ;
		int MeasuredHeight = getHeight() ;
		// The smaller side bounds the ring width, e.g. a 200x120 view gives 120.
		int allMeasure = MeasuredWidth>MeasuredHeight?MeasuredHeight:MeasuredWidth ;
		
		// 设置为抗锯齿模式
		paint.setAntiAlias(true);
		// 设置画笔颜色为淡灰色
		paint.setColor(mContext.getResources().getColor(R.color.white_20)) ;
		// 设置透明背景
		canvas.drawColor(Color.TRANSPARENT);
		// 定义绘制的圆环宽度
		paint.setStrokeWidth(6);
		// 使画出的圆只有轮廓
		paint.setStyle(Paint.Style.STROKE);
		// 设置圆弧的内边距
		oval.left = 3;
		// The 3 px inset is half of the 6 px stroke, so the stroke edge lands on the view edge
		// instead of being clipped.
		oval.top = 3;
		// 整个长度减去内边距
		oval.right = allMeasure - 3;
		oval.bottom = allMeasure - 3;
		// 绘制第一个圆
		canvas.drawArc(oval, -90, 360, false, paint);
		
		// 圆弧的颜色为白色
		paint.setColor(mContext.getResources().getColor(R.color.white));
		// 画笔宽度
		paint.setStrokeWidth(6);
		// 圆弧总角度
		float fraction = (float) progress / maxProgress;
		// Sweep is proportional to progress, e.g. 25 of 100 gives 0.25 * 360 = 90 degrees; the
		// start angle of -90 puts zero at twelve o'clock.
		float arcAngele = 360 * fraction;
		canvas.drawArc(oval, -90, arcAngele, false, paint);

		// 设置画笔宽度
		paint.setStrokeWidth(1);
		// Shows the raw progress value, so it reads as a true percentage only while maxProgress is
		// 100.
		String text = (progress) +"%";
		// 设置字体大小
		int textHeight = allMeasure / 4;
		paint.setTextSize(textHeight);
		// 获取文本宽度
		int textWidth = (int) paint.measureText(text, 0, text.length());
		// 设置显示模式
		paint.setStyle(Paint.Style.FILL);
		// Text is centred horizontally on the ring; the baseline sits half a text height below
		// centre, e.g. a smaller side of 120 gives size 30 and baseline 75.
		canvas.drawText(text, allMeasure / 2 - textWidth / 2, allMeasure / 2 + textHeight / 2, paint);
	}

	/**
	 * 设置最大百分比
	 * @param maxProgress
	 */
	public void setMaxProgress(int maxProgress) {
		// Progress already stored is not clamped again here; the next setProgress call is what
		// clamps against the new maximum.
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度
	 * @param progress
	 */
	public void setProgress(int progress) {
		// 如果进度不合法
		if (progress < 0) {
			// Together with the branches below this clamps progress into 0..maxProgress;
			// invalidate only schedules a redraw, so the value set afterwards is what gets drawn.
			this.progress = 0;
		}
		// 刷新onDraw
		invalidate();
		
		// 如果进度大于最大的进度
		if (progress > maxProgress) {
			this.progress = maxProgress;
		} else if (progress >= 0) {
			this.progress = progress;
		}
	}

	/**
	 * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
	 * @param progress
	 */
	public void setProgressNotInUiThread(int progress) {
		// 如果进度不合法
		if (progress < 0) {
			// Same clamping as setProgress, but postInvalidate may be called from a non-UI thread.
			this.progress = 0;
		}
		// 刷新onDraw
		postInvalidate();
		// 如果进度大于最大的进度
		if (progress > maxProgress) {
			this.progress = maxProgress;
		} else if (progress >= 0) {
			this.progress = progress;
		}
	}
}
