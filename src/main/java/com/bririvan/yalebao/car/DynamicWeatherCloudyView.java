/*
 * Scrolls one bitmap rightward 5 px per step. move() starts a thread that advances left, posts a
 * message so the handler invalidates the view, and sleeps sleepTime ms; onDraw paints the bitmap
 * at (left, top). Once the bitmap passes the view's right edge it re-enters from just off the left
 * edge. With isLast set, the loop ends when left reaches exactly 0 and calls stopBg() on the
 * listener.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class DynamicWeatherCloudyView extends View implements Runnable {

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

	public LocationListener getmLocationListener() {
		return mLocationListener;
	}

	public void setmLocationListener(LocationListener mLocationListener) {
		this.mLocationListener = mLocationListener;
	}

	private LocationListener mLocationListener;
	/**
	 * 位置状态
	 */
	private int top;
	private int left;
	private Bitmap bitmap;
	private int sleepTime;
	private Handler handler;
	public DynamicWeatherCloudyView(Context context,Bitmap bitmap,int left,int top,int sleepTime,boolean isLast) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.bitmap=bitmap;
		this.left=left;
		this.top=top;
		this.sleepTime=sleepTime;
		this.isLast=isLast;
		// Bound to the constructing thread, so invalidate runs there and not on the worker.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
					invalidate();
			}
		};
	}
	public void move() {
		new Thread(this).start();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				canvas.drawBitmap(bitmap, left, top, null);      
	}

	/**
	 * setRunning(false) ends the loop at its next check, after the current sleep.
	 */
	@Override
	public void run() {
		while (isRunning) {	
			
			if(!isLast){
			if(null!=bitmap){
			if(left>getWidth())
			{
				left=-bitmap.getWidth();
			}
			}
			left=left+dx;
			handler.sendMessage(handler.obtainMessage());
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			}
			else{
				// left only grows by 5, so it reaches 0 only from a start such as -100, after 20
				// steps, and a start of 0 stops at once; mLocationListener must be set in this
				// mode.
				if(left!=0){
				 if(null!=bitmap){
					if(left>getWidth())
					{
						left=-bitmap.getWidth();
					}
				}
					left=left+dx;
					handler.sendMessage(handler.obtainMessage());
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					mLocationListener.stopBg();
					break;
				}
			}
		}
	}
}
