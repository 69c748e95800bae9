/*
 * Scrolls two copies of one bitmap rightward in an endless loop. A handler on the constructing
 * thread calls logic(), invalidates and reposts itself every sleepTime ms; run() posts the first
 * message and stopMove() removes the pending one. logic() moves both copies 20 px per tick and
 * puts a copy that passes the screen width just left of the other. onDraw paints both at their
 * current offsets.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.yalebao.base.MainActivity;

public class DynamicWeatherCloudyView2 extends View implements Runnable {

	private int dx = 5;
	private int dy = 1;
	private boolean isLast = false;
	private boolean isRunning = true;
	
	
	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * 位置状态
	 */
	private int top;
	private int left;
	private Bitmap bitmap;
	private int sleepTime;
	private Handler handler;
	public DynamicWeatherCloudyView2(Context context,Bitmap bitmap,int left,int top,int sleepTime,boolean isLast) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.bitmap=bitmap;
		this.left=left;
		this.top=top;
		this.sleepTime=sleepTime;
		this.isLast=isLast;
		bmpBackGround1=bitmap;
		bmpBackGround2=bitmap;
		 // For screen 1000 and bitmap 1500, bg1y is -500, so the bitmap's right edge meets the
		 // screen's; bg2y is -500 - 1500 + 13 = -1987, which overlaps the copies by 13 px.
		 bg1y =-Math.abs( bmpBackGround1.getWidth()-MainActivity.getWidth());
     		bg2y = bg1y-bmpBackGround2.getWidth()+13;
     		
     		temp= MainActivity.getWidth()-bmpBackGround1.getWidth();
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
					logic();
					invalidate();
					//发送一个延时消息，延时之后再执行一次
				handler.sendMessageDelayed(handler.obtainMessage(),sleepTime);
			}
		};
	}
	public void move() {
		new Thread(this).start();
	}
	/**
	 * The reposted tick has what 0, so removing it ends the loop; move() starts it again.
	 */
	public void stopMove() {
		handler.removeMessages(handler.obtainMessage().what);
	}
	
	private Bitmap bmpBackGround1;
    private Bitmap bmpBackGround2;
    
    private int bg1y;
    private int bg2y;
    private int bg1x, bg2x;
    private int temp;
    private int speed=20;
	/**
	 * bg1y and bg2y are passed as x, and bg1x and bg2x, never assigned and so 0, as y.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
         * 绘制背景一
         */
            canvas.drawBitmap(bmpBackGround1, bg1y, bg1x, null);
        /**
         * 绘制背景二
         */
            canvas.drawBitmap(bmpBackGround2, bg2y, bg2x, null);
                   
	}
	/**
	 * Both copies move before either is checked, and bg2y stays 1487 px left of bg1y until a wrap.
	 * In the example, bg1y reaches 1020 after 76 ticks while bg2y is -467, so bg1y becomes -467 -
	 * 1487 = -1954.
	 */
	public void logic() {
        /**
         * 背景 1
         */
        bg1y +=speed;
        bg2y +=speed;
        /**
         * 背景 2
         */
        if (bg1y> MainActivity.getWidth()) {
            bg1y=bg2y - bmpBackGround1.getWidth()+13;
        }
        if (bg2y > MainActivity.getWidth()) {
        	bg2y= bg1y - bmpBackGround2.getWidth()+13;
            
        }
    }
	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage());
	}
}
