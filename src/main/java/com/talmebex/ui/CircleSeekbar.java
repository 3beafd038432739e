/*
 * Draws a 90-degree arc slider whose dot marks the selected index into a list of string labels,
 * with the end labels at the arc ends and the selected label beside the arc. onDraw recomputes the
 * centre and radius on each pass. It then either draws step-arrow bitmaps and saves their
 * rectangles in fields, or, during a drag, draws the neighbouring labels. onTouchEvent hit-tests
 * against those saved values, so it depends on the latest draw. Arrow taps step the index, presses
 * and drags near the arc set it from the finger position, and only ACTION_UP reports it to the
 * listener. mList must hold progressTotal + 1 entries, as setData ensures.
 */
package com.talmebex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talmebex.util.MathUtil;
import com.talmebex.wificam.R;

import java.util.ArrayList;
import java.util.List;

public class CircleSeekbar extends View {
	private final String LOG_TAG = "CircleSeekbar";
	
    /**
     * 空心圆弧画笔和实心小圆点画笔
     */
    private Paint paint, paint2, paint3, paint4;
    private Paint bitmapPaint;
    /**
     * textPaint draws the two end labels, textPaint2 the large selected label, textPaint3 the
     * right-aligned neighbour labels in landscape, and textPaint4 the centred neighbour labels in
     * portrait.
     */
    private TextPaint textPaint, textPaint2, textPaint3, textPaint4;
    /**
     * 进度改变监听接口
     */
    private ICircleSeekbarListener mListener = null;
    /**
     * bitmapUp and bitmapDown are the landscape arrows. bitmapUp2 and bitmapDown2 are both cut
     * from the up icon, rotated by +90 and -90 degrees, and serve as the portrait right and left
     * arrows.
     */
    private Bitmap bitmapUp, bitmapDown, bitmapUp2, bitmapDown2;
	
   
    private Matrix matrix, matrix2;

    /**
     * Read from the circlebarIsLand attribute. When true, the arc sits on the left of the circle,
     * from 135 to 225 degrees, with values growing upward. When false, it sits on top, from 225 to
     * 315 degrees, with values growing rightward.
     */
    private boolean isLand = false;

    /**
     * Index of the selected entry in mList, kept between 0 and progressTotal by the touch and step
     * code; it also sets the dot angle.
     */
    private int progress = 0;
    /**
     * Highest valid index, not a count. setData sets it to the list size minus one, so the
     * constructor's test list replaces the default 50 with 11.
     */
    private int progressTotal = 50;
    private int center_x, center_y;//中点坐标
    private int radius;//半径
    /**
     * Pixel tolerance on either side of the radius within which a press counts as landing on the
     * arc.
     */
    private final int TOUCH_WIDTH = 50;
    
    /**
     * Labels indexed by progress. onDraw reads indices from progress - 2 to progress + 2 and also
     * progressTotal, with each neighbour lookup guarded against the range ends.
     */
    private List<String> mList;
    private List<String> testlist;	//测试数据
    /**
     * 常量
     */
    private final float DOT_RADIUS = 10;
    private final float DOT_STROK = 2;
    private final float MAIN_TEXT_SIZE = 27;
    private final float SUB_TEXT_SIZE = 16;
    private final float LAB_TEXT_SIZE =  SUB_TEXT_SIZE;
    private final float ARC_WIDTH = 3;
    
    /**
     *屏幕绘制布局相关
     */
    private RectF rectf = null;
    /**
     * Pixel position of the dot from the last onDraw; nothing else writes it.
     */
    private int dot_x = 0;
    private int dot_y = 0;
    /**
     * Set on ACTION_DOWN only when the press falls on the arc, and checked on ACTION_MOVE, so
     * drags that began elsewhere, including on an arrow, change nothing.
     */
    private boolean isOnTouchBar = false;
    /**
     * Becomes true after the first move sample of a drag and stays true until ACTION_UP. While it
     * is set, onDraw hides the arrows, shows neighbouring labels and leaves the saved arrow
     * rectangles as they were.
     */
    private boolean isOnMove = false;
    /**
     * Holds the first move coordinate, y in landscape and x in portrait. It is only compared with
     * 0 to skip that first sample and is never used as a distance.
     */
    private float moveOffset;  //记录开始移动时的位置，为0时表示尚未开始移动
    /**
     * showTag and isShow are only stored and returned for callers; nothing in this class reads
     * them.
     */
    private int showTag = 0;
    private boolean isShow = false;
    //上下键的位置
    private float btn_up_left;
    private float btn_up_top;
    private float btn_up_width;
    private float btn_up_height;

    private float btn_down_left;
    private float btn_down_top;
    private float btn_down_width;
    private float btn_down_height;



    /**
     * Reads the orientation attribute and recycles the TypedArray, then builds the paints and
     * bitmaps before setTestData, which needs the testlist that init creates. Every instance
     * therefore starts with twelve test labels until setData replaces them.
     */
    public CircleSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleSeekbarAttrs);
        isLand = mTypedArray.getBoolean(R.styleable.CircleSeekbarAttrs_circlebarIsLand, false);
        mTypedArray.recycle();
        init();
        setTestData();
    }

    /**
     * 设置默认参数
     */
    private void init() {
        // paint strokes the arc. paint2 fills the dot with translucent black, paint3 puts a white
        // centre on it, and paint4 rings it with half-transparent white.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(MathUtil.getSizeByDIP(ARC_WIDTH));
        paint.setAntiAlias(true);// 抗锯齿

        paint2 = new Paint();
        paint2.setColor(0x4d000000);
        paint2.setStyle(Style.FILL);
        paint2.setAntiAlias(true);// 抗锯齿

        paint3 = new Paint();
        paint3.setColor(Color.WHITE);
        paint3.setStyle(Style.FILL);
        paint3.setAntiAlias(true);// 抗锯齿

        paint4 = new Paint();
        paint4.setColor(0x80ffffff);
        paint4.setStyle(Style.STROKE);
        paint4.setStrokeWidth(MathUtil.getSizeByDIP(DOT_STROK));
        paint4.setAntiAlias(true);// 抗锯齿

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);//抗锯齿

        textPaint = new TextPaint();
        textPaint.setStyle(Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(MathUtil.getSizeByDIP(LAB_TEXT_SIZE));
        // A black shadow of radius 4 with no offset gives the white text a dark halo.
        textPaint.setShadowLayer(4,0,0,0xff000000);
        textPaint.setTextAlign(Align.CENTER);
        
        textPaint2 = new TextPaint();
        textPaint2.setStyle(Style.FILL);
        textPaint2.setColor(Color.WHITE);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(MathUtil.getSizeByDIP(MAIN_TEXT_SIZE));
        textPaint2.setShadowLayer(4,0,0,0xff000000);
        textPaint2.setTextAlign(Align.CENTER);

        textPaint3 = new TextPaint();
        textPaint3.setStyle(Style.FILL);
        textPaint3.setColor(Color.WHITE);
        textPaint3.setAntiAlias(true);
        textPaint3.setTextSize(MathUtil.getSizeByDIP(LAB_TEXT_SIZE));
        textPaint3.setShadowLayer(4,0,0,0xff000000);
        textPaint3.setTextAlign(Align.RIGHT);

        textPaint4 = new TextPaint();
        textPaint4.setStyle(Style.FILL);
        textPaint4.setColor(Color.WHITE);
        textPaint4.setAntiAlias(true);
        textPaint4.setTextSize(MathUtil.getSizeByDIP(LAB_TEXT_SIZE));
        textPaint4.setShadowLayer(4,0,0,0xff000000);
        textPaint4.setTextAlign(Align.CENTER);

        matrix = new Matrix();
        matrix2 = new Matrix();

        // Quarter-turn rotations in opposite directions, used only to derive the two portrait
        // arrows from the up icon.
        matrix.setRotate(90);
        matrix2.setRotate(-90);

        rectf = new RectF();

        // The up icon is decoded twice so that this copy can be recycled once the rotated versions
        // are cut from it, while bitmapUp stays usable.
        Bitmap  bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_up_normal);
        bitmapUp = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_up_normal);
        bitmapDown = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_down_normal);
        bitmapUp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmapDown2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
        bitmap.recycle();
        
        testlist = new ArrayList<String>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returns centre x, centre y and radius for the current view size and orientation; they
        // are recomputed every draw and kept in fields for touch hit testing.
        int[] values = MathUtil.getCircleValuesByView(this, isLand);

        center_x = values[0];
        center_y = values[1];
        radius = values[2];

        //起始角度设置
        float startArc = 0;
        float sweepArc = 0;

        if(isLand){
            startArc = 135;
            sweepArc = 90;
        }else{
            startArc = 225;
            sweepArc = 90;
        }


        // Bounding square of the full circle; drawArc then strokes only the 90-degree sweep,
        // measured clockwise from the positive x axis.
        rectf.set(center_x - radius, center_y - radius, center_x + radius,
                center_y + radius);
        
        //空心圆弧 (x,y,半径大小，起始角度，绘制弧的夹角，，，，uesCenter,画笔)
        canvas.drawArc(rectf, startArc, sweepArc, false, paint);

        /**
         * 不同位置以JAVA 的sin 和COS 为X,Y坐标进行绘制
         */
        dot_x = (int) (center_x + radius * Math.cos(MathUtil
                .angleToRadian((int) (startArc + sweepArc * progress / (double) progressTotal))));
        // The dot sits at angle startArc + sweepArc * progress / progressTotal, truncated to whole
        // degrees. In portrait with progress 3 of 11 that is 225 + 24.5, giving 249 degrees.
        dot_y = (int) (center_y + radius * Math.sin(MathUtil
                .angleToRadian((int) (startArc + sweepArc * progress / (double) progressTotal))));
        
        
        // The dot is drawn as a translucent disc, then a small white centre of radius
        // getSizeByDIP(10) / 10 + 6, then an outline ring of the disc's radius, drawn last so it
        // sits on top.
        canvas.drawCircle(dot_x, dot_y, MathUtil.getSizeByDIP(DOT_RADIUS), paint2);   //画实心点
        canvas.drawCircle(dot_x, dot_y, MathUtil.getSizeByDIP(DOT_RADIUS) /10 + 6, paint3);   //画白色小点
        canvas.drawCircle(dot_x, dot_y, MathUtil.getSizeByDIP(DOT_RADIUS), paint4);   //画点空心
        
        
        int lab_x = 0;
        int lab_y = 0;
        // The end labels are pushed off the arc ends by multiples of this text height.
        int temp_textHeight = MathUtil.getTextHeight(textPaint);
        
        // Landscape puts mList[0] two text heights below the lower end at 135 degrees and the last
        // entry one height above the upper end at 225. Portrait puts both labels three heights
        // below the ends at 225 and 315.
        if (isLand) {
        	
            lab_x = (int) (center_x + radius * Math.cos(MathUtil
                    .angleToRadian(135)));
            lab_y = (int) (center_y + radius * Math.sin(MathUtil
                    .angleToRadian(135)));
            canvas.drawText(mList.get(0), lab_x, lab_y + temp_textHeight * 2, textPaint);

            lab_x = (int) (center_x + radius * Math.cos(MathUtil
                    .angleToRadian(225)));
            lab_y = (int) (center_y + radius * Math.sin(MathUtil
                    .angleToRadian(225)));
            canvas.drawText(mList.get(progressTotal), lab_x, lab_y - temp_textHeight , textPaint);
        }else {
        	
        	lab_x = (int) (center_x + radius * Math.cos(MathUtil
            	    .angleToRadian(225)));
        	lab_y = (int) (center_y + radius * Math.sin(MathUtil
            	    .angleToRadian(225)));
        	canvas.drawText(mList.get(0), lab_x, lab_y + temp_textHeight * 3, textPaint);
        	
        	lab_x = (int) (center_x + radius * Math.cos(MathUtil
            	    .angleToRadian(315)));
        	lab_y = (int) (center_y + radius * Math.sin(MathUtil
            	    .angleToRadian(315)));
        	canvas.drawText(mList.get(progressTotal), lab_x, lab_y + temp_textHeight * 3, textPaint);
        }

        // 计算当前进度的书写
        if(isLand){
        	// In landscape the selected label sits 50 dip left of the arc's leftmost point at 180
        	// degrees, with its baseline on the centre line.
        	lab_x = (int) (center_x + radius * Math.cos(MathUtil
                    .angleToRadian(180)));
            lab_x = lab_x - (int) MathUtil.getSizeByDIP(50);
            lab_y = (int) (center_y + radius * Math.sin(MathUtil
                    .angleToRadian(180)));
            drawText(canvas, mList.get(progress), lab_x, lab_y, textPaint2,
                    0);
            
            /**
             * 判断当前是在触控模式下，
             * 第一：显示左右的按键
             * 第二：显示上下标
             */
            if(isOnMove == false){
	            //上一个按键，判断相对左边来说，当前值如果是为最大值的就不显示了
	            //下一个按键，判断相对左边来说，当前值如果是为最小值的就不显示了
	            float bitmap_x;
	            //默认按键图标中心和与文字竖直居中
	            bitmap_x = lab_x - bitmapUp.getWidth() / 2;
	            // Each arrow is hidden at the end it would step past. The up icon's bottom is 20
	            // dip above the label baseline and the down icon's top sits on that baseline; both
	            // are centred on the label horizontally.
	            if(progress != progressTotal){
	            	canvas.drawBitmap(bitmapUp, bitmap_x, lab_y - MathUtil.getSizeByDIP(20) - bitmapUp.getHeight(), bitmapPaint);
	            }
	            if(progress != 0){
	            	canvas.drawBitmap(bitmapDown, bitmap_x, lab_y, bitmapPaint);
	            }
	            //获取button 的上下左右，并全局存储作为触摸模块判断使用
	            btn_up_left = bitmap_x;
	            // The rectangles are saved even when an arrow is hidden, so a tap there still
	            // hits, and progressForward or progressPrevious then only clamps without changing
	            // the index.
	            btn_up_top = lab_y - MathUtil.getSizeByDIP(20) - bitmapUp.getHeight();
	            btn_up_width = bitmapUp.getWidth();
	            btn_up_height = bitmapUp.getHeight();
	
	            btn_down_left = bitmap_x;
	            btn_down_top = lab_y;
	            btn_down_width = bitmapDown.getWidth();
	            btn_down_height = bitmapDown.getHeight();
        	}else{
        		//显示当前的上一个和下一个值
        		temp_textHeight = MathUtil.getTextHeight(textPaint3);
                // During a landscape drag, neighbours sit 15 degrees apart around the 180-degree
                // label: lower indices at 165 and 150, below it, and higher ones at 195 and 210,
                // above it. Each is right-aligned 15 dip left of the arc and raised half a text
                // height.
                int temp_pandingLeft = (int) MathUtil.getSizeByDIP(15);

    			// These guards keep every lookup inside mList: progress - 1 needs progress of at
    			// least 1, progress - 2 needs more than 1, and the upper two need room below
    			// progressTotal.
    			if(progress != 0){
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(165)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(165)));
	                canvas.drawText(mList.get(progress - 1), lab_x - temp_pandingLeft, lab_y - temp_textHeight / 2, textPaint3);
    			}
    			
    			if(progress > 1){
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(150)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(150)));
	                canvas.drawText(mList.get(progress - 2), lab_x - temp_pandingLeft, lab_y - temp_textHeight / 2, textPaint3);
    			}
    			
    			if (progress != progressTotal) {
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(195)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(195)));
	                canvas.drawText(mList.get(progress + 1), lab_x - temp_pandingLeft, lab_y - temp_textHeight / 2, textPaint3);
    			}
    			
    			if(progress + 2 <= progressTotal){
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(210)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(210)));
	                canvas.drawText(mList.get(progress + 2), lab_x - temp_pandingLeft, lab_y - temp_textHeight / 2, textPaint3);
    			}

        	}
        }else{
        	// In portrait the selected label is centred on the top point at 270 degrees, with its
        	// baseline one large-text height above it.
        	lab_x = (int) (center_x + radius * Math.cos(MathUtil
                    .angleToRadian(270)));
            lab_y = (int) (center_y + radius * Math.sin(MathUtil
                    .angleToRadian(270)));
            temp_textHeight = MathUtil.getTextHeight(textPaint2);
            drawText(canvas, mList.get(progress), lab_x, lab_y - temp_textHeight, textPaint2,
                    0);
            if(isOnMove == false){
	            //上一个按键，判断相对左边来说，当前值如果是为最大值的就不显示了
	            //下一个按键，判断相对左边来说，当前值如果是为最小值的就不显示了
	            float bitmap_x;
	            float bitmap_y;
	            
	            //这个是另两个按键的坐标和宽高起始点
	            float start_y = lab_y - temp_textHeight + textPaint2.getFontMetrics().bottom / 2 + textPaint2.getFontMetrics().top / 2;

	            //默认按键图标中心和与文字竖直居中
	            bitmap_x = lab_x;
	            // start_y adds half the sum of the font's bottom and its negative top to the
	            // baseline, giving the vertical middle of the large text, and the arrow is centred
	            // on it. For example, baseline 100, top -30 and bottom 8 give 89.
	            bitmap_y = start_y - bitmapUp2.getHeight() / 2;
	            // The right arrow's left edge is 30 dip right of the label centre, and the left
	            // arrow's right edge is 30 dip left of it; each is hidden at the range end it
	            // would step past.
	            if(progress != progressTotal){
	            	canvas.drawBitmap(bitmapUp2, bitmap_x + MathUtil.getSizeByDIP(30), bitmap_y, bitmapPaint);
	            }
	            if(progress != 0){
	            	canvas.drawBitmap(bitmapDown2, bitmap_x - MathUtil.getSizeByDIP(30) - bitmapDown2.getWidth(), bitmap_y, bitmapPaint);
	            }
	            //获取button 的上下左右，并全局存储作为触摸模块判断使用
	            btn_up_left = bitmap_x + MathUtil.getSizeByDIP(30);
	            btn_up_top = bitmap_y;
	            btn_up_width = bitmapUp2.getWidth();
	            btn_up_height = bitmapUp2.getHeight();
	
	            btn_down_left = bitmap_x - MathUtil.getSizeByDIP(30) - bitmapDown2.getWidth();
	            btn_down_top = bitmap_y;
	            btn_down_width = bitmapDown2.getWidth();
	            btn_down_height = bitmapDown2.getHeight();
        	}else{
        		//显示当前的上一个和下一个值
    			if(progress != 0){
	                // During a portrait drag only one neighbour is shown on each side, at 248 and
	                // 292 degrees. Each is centred and raised by the large-text height still held
	                // in temp_textHeight.
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(248)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(248)));
	                canvas.drawText(mList.get(progress - 1), lab_x, lab_y - temp_textHeight, textPaint4);
    			}

				if (progress != progressTotal) {
	                lab_x = (int) (center_x + radius * Math.cos(MathUtil
	                        .angleToRadian(292)));
	                lab_y = (int) (center_y + radius * Math.sin(MathUtil
	                        .angleToRadian(292)));
	                canvas.drawText(mList.get(progress + 1), lab_x, lab_y - temp_textHeight, textPaint4);
				}

        	}
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	// Each press clears the drag state and then tests the arrows first, so a press on
            	// an arrow never starts a drag even when it is also near the arc.
            	moveOffset = 0;
            	isOnTouchBar = false;
            	isOnMove = false;
            	
            	float down_x = event.getX();
            	float down_y = event.getY();
                if(isUpButtonClick(down_x, down_y)){  //先判断是不是点击在了上下字上
                    // 点击了向上才加一
                	progressForward();
                }else if(isDownButtonClick(down_x, down_y)) {
                	// 点击了向下减一
                	progressPrevious();
                }else{
                	//没有点击在点上，则判断是否点击在圆弧上
	                int len = MathUtil.getLenghtByPoint((int)down_x, (int)down_y, center_x, center_y);
	                // A press counts as on the arc when its distance from the centre is within
	                // TOUCH_WIDTH of the radius; for example, radius 300 accepts distances from
	                // 250 to 350. The index then comes from the press position, not its angle, and
	                // the listener waits for ACTION_UP.
	                if(Math.abs(radius - len) > TOUCH_WIDTH){
	                	isOnTouchBar = false;
	                }else{
		            	progress = onDown(event);
		                invalidate();
		                isOnTouchBar = true;
	                }
                }
                
                break;
            case MotionEvent.ACTION_MOVE:
            	//取消在圆弧上点击的情况不触发处理逻辑
            	if(isOnTouchBar){
            		onMove(event);
            	}
            	break;
            // On release the click is dispatched and onUp reports progress to the listener, even
            // when the press missed both the arrows and the arc.
            case MotionEvent.ACTION_UP:
            	performClick();
            	onUp();
            	break;
        }    
        // Returning true for every event keeps the later events of the gesture coming to this
        // view.
        return true;     
    }
    
    @Override
    public boolean performClick() {
    	return super.performClick();
    }

    /**
     * 画出旋转后的text
     *
     * @param canvas
     * @param txt
     * @param x
     * @param y
     * @param textPaint
     * @param angle
     */
    private void drawText(Canvas canvas, String txt, float x, float y,
                          Paint textPaint, float angle) {
        // Rotates the canvas about the text origin, draws, and rotates back so later drawing is
        // unaffected. Every call in this class passes 0, so no rotation happens.
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(txt, x, y, textPaint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }
  
    /**
     * 带移动效果的
     *
     * @param event
     */
    private void onMove(MotionEvent event) {
    	float move_x = event.getX();
    	float move_y = event.getY();
    	
    	// The first move sample after a press only records its coordinate and returns, so a drag
    	// starts changing the index from the next sample.
    	if(isLand){
    		if(moveOffset == 0){
    			moveOffset = move_y;
    			return;
    		}
    	}else{
    		if(moveOffset == 0){
    			moveOffset = move_x;
    			return;
    		}
    	}

    	isOnMove = true;
        // 移动中改变进度不用去触发Listener
        int tempPro = onDown(event);
        if (tempPro != progress) {
            progress = tempPro;
            // 重新绘制
            invalidate();
        }
    }

    /**
     * 在UP事件触发，通知当前进度并刷新
     *
     */
    private void onUp() {
    	// Clearing isOnMove before invalidate makes the next draw show the arrows again and
    	// refresh their saved rectangles.
    	isOnMove = false;
        //更新进度
        if (mListener != null) {
            mListener.progressChange(progress);
        }
        invalidate();
    }

    /**
     * 根据触摸点的位置计算进度值
     *
     * @param event
     * @return
     */
    private int onDown(MotionEvent event) {
        // 得到View的宽度和高度
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        
        // Maps the finger linearly across the padded content area, measuring up from the bottom in
        // landscape and right from the left in portrait, then rounds. For example, width 400,
        // progressTotal 11 and x 150 past the padding give round(4.125) = 4. Positions beyond
        // either edge clamp to progressTotal or 0.
        float pos = 0;
        float dimen = 0;
        if(isLand){
        	pos = height - (event.getY() - getPaddingTop());   //获取到的是相对进度条的距离
        	dimen = height;
        }else{
        	pos = event.getX() - getPaddingLeft();
        	dimen = width;
        }

        int progress = 0;
        
        if (pos > dimen) {
            progress = progressTotal;
        } else if (pos < 0) {
            progress = 0;
        } else {
            // 计算进度值
            progress = Math.round(progressTotal * pos / dimen);
        }
        
        return progress;
    }

    /**
     * 触摸判断上下字的按键位置
     * @param down_x
     * @param down_y
     * @return
     */
    private boolean isUpButtonClick(float down_x, float down_y){
        // The stored rectangle is tested with strict bounds, so its edges miss. Before the first
        // draw its width and height are 0, so nothing matches.
        float temp_x = down_x - btn_up_left;
        float temp_y = down_y - btn_up_top;
        if(temp_x > 0 && temp_x < btn_up_width && temp_y > 0 && temp_y < btn_up_height){
            return true;
        }
        return false;
    }

    private boolean isDownButtonClick(float down_x, float down_y){
        float temp_x = down_x - btn_down_left;
        float temp_y = down_y - btn_down_top;
        if(temp_x > 0 && temp_x < btn_down_width && temp_y > 0 && temp_y < btn_down_height){
            return true;
        }
        return false;
    }

	/**
	 * Steps one index up and redraws only when not already at progressTotal; the listener hears of
	 * the change on ACTION_UP.
	 */
	private void progressForward() {
		progress++;
		if(progress > progressTotal){
		    progress = progressTotal;
		}else{
			invalidate();
		}
	}
	/**
	 * Steps one index down, with the same clamp at 0.
	 */
	private void progressPrevious() {
		progress--;
		if(progress < 0){
			progress = 0;
		}else{
			invalidate();
		}
	}

    /**
     * Loads twelve sample labels, so progressTotal becomes 11 and the first entry is selected.
     */
    private void setTestData(){
    	if(testlist != null){
        	testlist.add("Auto");
    		testlist.add("100");
    		testlist.add("200");
    		testlist.add("600");
    		testlist.add("800");
    		testlist.add("1000");
    		testlist.add("2000");
    		testlist.add("4000");
    		testlist.add("6000");
    		testlist.add("12000");
    		testlist.add("20000");
    		testlist.add("64000");
    		
    		setData(testlist);
    		setSelected(0);
    	}
    }

    /**
     * 外部调用更新按钮的标识（上下按键的更新还有显示隐藏）
     */
    public void refresh(){
    	// Redraws so that arrow visibility and the saved rectangles follow a progress set from
    	// outside.
    	invalidate();
    }
    /**
     * 设置数据列表，最大值为列表长度减一
     *
     * @param list
     */
    public void setData(List<String> list) {
        // A null list is ignored. Otherwise the list itself is kept, progress returns to 0 and
        // progressTotal becomes size - 1, so an empty list gives -1.
        if (list != null) {
        	mList = list;
            progress = 0;   //选中的从零开始
            int size = list.size();
            setProgressTotal(size - 1);
        }
    }
    
    public void setSelected(int selected){
    	// Stored without a range check or a redraw. Callers must pass a value from 0 to
    	// progressTotal, since onDraw indexes mList with it, and must call refresh to show it.
    	progress = selected;
    }
    
    public void setProgressTotal(int totalProgress) {
    	// Must stay equal to mList.size() - 1, because onDraw reads mList at this index.
    	progressTotal = totalProgress;
	}
    /**
     * 设置进度监听
     * @param mListener
     */
    public void setCircleSeekbarListener(ICircleSeekbarListener mListener){
        // The listener receives progress on each ACTION_UP only.
        this.mListener = mListener;
    }

    /**
     * 给控件设置一个tag,默认为0
     * @param tag
     */
    public void setViewTag(int tag){
    	showTag = tag;
    }
    
    public int getViewTag(){
    	return showTag;
    }
    /**
     * 外部调用，设置当前控件的显示标识
     */
    public void setShowFlag(boolean flag){
    	isShow = flag;
    }
    
    public boolean isShow(){
    	return isShow;
    }



}
