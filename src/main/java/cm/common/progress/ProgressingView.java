/*
 * Draws an animated busy indicator: a ringed circle with five light dots travelling around it,
 * over a translucent background, plus one line of text in a strip along the bottom. A thread
 * started by start wakes every interval milliseconds and calls postInvalidate. Each onDraw
 * advances the rotation field, so the dots move once per redraw. Sizes come from onSizeChanged,
 * and every drawn dimension is derived from width and height. stop clears running and joins the
 * thread, after which start can create a new one.
 */
package cm.common.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.util.Logger;

//--Show Progressing
public class ProgressingView extends View{

	Context context = null;
	Paint paint = null;
	TextPaint textPaint = null;
	String message = "";
	
	//刷新间隔（毫秒）
	int interval = 100;
	
	/**
	 * 背景色
	 */
	int colorBackground = 0xaaffffff;
	int colorMask = 0xaadeeeee;
	
	/**
	 * 圆圈：深色，中等，浅色
	 */
	int colorCircleDark = Color.argb(204, 0, 0, 0);
	int colorCircleMid = Color.argb(204, 153, 153, 153);
	int colorCircleLight = Color.argb(204, 221, 221, 221);

	/**
	 * 字体颜色
	 */
	int colorText = Color.argb(255, 0, 0, 0);

	int width = 0;
	int height = 0;

	int rotation = 0; //--动画旋转
	Thread thread;
	
	private void initPaints(AttributeSet attrs, int defStyle) {
        
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(colorText);
    }

	public ProgressingView(Context context) {
        super(context);
        this.context = context;
        initPaints(null, 0);
    }
	
	public ProgressingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints(attrs, 0);
    }

    public ProgressingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints(attrs, defStyle);
    }
	
    Runnable progressRunnable = new Runnable(){
    	@Override
    	public void run(){		//---动画过程启动（繁忙线程体）
			
			Logger.log("-----", "Progress Runnable = begin");
			
    		while(running){
				try {
					// An interrupt is swallowed and the loop keeps going; only clearing running
					// ends it.
					Thread.sleep(interval);
				} catch (InterruptedException e) {
				}				
				// postInvalidate is needed because this runs on a worker thread; it asks the UI
				// thread to redraw.
				postInvalidate();
			}
    		
    		Logger.log("-----", "Progress Runnable = end");
		}
    };
    
    
    public void start() {
		// A second start while a thread exists does nothing, so repeated starts do not add
		// workers.
		if(thread == null){
			running = true;
			thread = new Thread(progressRunnable);
			thread.start();
		}
	}
    
	public void stop() {
	    running = false;	
		
		if(thread != null){
			try {
				// join waits until the loop sees running as false, which can take up to one
				// interval; the field is then cleared so start can run again.
				thread.join();
				thread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * volatile so that the worker thread sees the false written by stop.
	 */
	volatile boolean running = false;
	@Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        
	        
	        if (width <= 0 || height <= 0) {
	            return;
	        }
	        
	        
	        int padding = ProgressingView.dpToPx(context, 10);
	        float progressRate = 0.85f;
	        float areaBelow = height * progressRate;
	        
	        float centerX = width / 2;
	        float centerY = areaBelow / 2;
	        // The dots reach 5 radius from the centre, so the figure spans the smallest of width,
	        // height and the upper area, minus padding. For a 648 by 486 view at density 2,
	        // padding is 20, areaBelow is 413.1, radius is 39.31 and the ring is 157.24.
	        float radius = (Math.min(Math.min(height, width), areaBelow) - padding) / (5 * 2);
	        float circleRadius = radius * 4;

	        paint.setColor(colorBackground);
	        canvas.drawRect(new RectF(0, 0, width, height), paint);

	        paint.setColor(colorMask);
	        canvas.drawRect(new RectF(0, areaBelow, width, height), paint);
	        
	        
	        paint.setColor(colorCircleDark);   //--画大圆
	        canvas.drawCircle(centerX, centerY, circleRadius, paint);
	        
	        paint.setColor(colorCircleMid);    //--画内圆
	        // The inner circle is 2 dp smaller, which leaves a dark ring of that width.
	        canvas.drawCircle(centerX, centerY, circleRadius - ProgressingView.dpToPx(context, 2), paint);

	        //向左移动画内圆的点         
	        rotation += 15;
	        for (int i = 0; i < 5; i ++) {
	            // The dots are 72 degrees apart, and subtracting the growing rotation shifts all
	            // five by 15 degrees on each frame.
	            double degree = toRadians((i * 360 / 5 - rotation) % 360);
	            float x = centerX + (float)Math.sin(degree) * (circleRadius);
	            float y = centerY + (float)Math.cos(degree) * (circleRadius);
	            paint.setColor(colorCircleLight);     //--画内圆点
	            canvas.drawCircle(x, y, radius, paint);
	        }

	        //文字大小
	        float fontPt = (int) ((height - areaBelow) * 0.99);
	        textPaint.setTextSize(fontPt);
	        
	        canvas.drawText(message, width/2, (height - (height - areaBelow) / 2) + fontPt / 2, textPaint);
	        
    }
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so onDraw keeps returning early until real dimensions arrive.
        if (w > 0 && h > 0) {
            width = w;
            height = h;
            invalidate();
        }
    }
    
    
    public void setTextMsg(String tip){
    	message = tip;
    	invalidate();
    }
    
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.0 is (int)(20.5) = 20 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToDp(Context context, int px) {
        return (px - 0.5f) / context.getResources().getDisplayMetrics().density;
    }

    public float toRadians(float degrees) {
    	return degrees * (float) (Math.PI / 180);
    }
	
	
}
