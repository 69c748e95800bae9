/*
 * Runs a render loop on a SurfaceView. When the surface is created, a background thread repeatedly
 * locks the canvas, lets the subclass draw through drawFrame and posts the result. It then calls
 * calculate to advance the state and sleeps so that each pass lasts at least the set interval.
 * Subclasses supply initLenght, which runs on every size change, as well as drawFrame and
 * calculate; the last two both run while holding the SurfaceHolder's lock. Destroying the surface
 * or calling onDestroy stops the loop by clearing the thread's running flag.
 */
package com.bririvan.yalebao.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 游戏 界面容器 基类
 */
public abstract class BaseGameView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * The render thread currently in use; it is replaced on each surface creation and set to null
	 * on surface destruction or recycle.
	 */
	private SurfaceThread lastThread;
	/** 画布 */
	private Canvas canvas;
	public SurfaceHolder surfaceHolder;
	/**
	 * Minimum milliseconds per pass: at the default of 20, a pass that takes 5 ms is followed by a
	 * 15 ms sleep, and one that takes 25 ms gets no sleep.
	 */
	private int EACH_SLEEP_TIME = 20; // 更新屏幕的时间间隔

	/**
	 * 更新屏幕的睡眠间隔时间
	 */
	public long getEachSleepTime() {
		return EACH_SLEEP_TIME;
	}

	public void setEachSleepTime(int each_sleep_time) {
		EACH_SLEEP_TIME = each_sleep_time;
	}

	public BaseGameView(Context context) {
		this(context, null);
	}

	public BaseGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);
	}

	/**
	 * 解码图片
	 */
	public Bitmap decodeBitmap(int id) {
		return BitmapFactory.decodeResource(getResources(), id);
	}

	/** 初始化所有图片位置 */
	abstract public void initLenght();

	/** 为每层添加真正的图片 */
	abstract public void drawFrame(Canvas canvas);

	/** 计算各层位置 */
	abstract public void calculate();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initLenght();
	}

	/** 开启线程 自动跑游戏 */
	private void start() {
		Log.e("启动游戏-------");
		// An older thread is only told to stop, so its current pass may still finish while the new
		// thread starts.
		if (lastThread == null) {
			lastThread = new SurfaceThread();
		} else {
			lastThread.end();
			lastThread = new SurfaceThread();
		}
		lastThread.start();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (lastThread != null) {
			lastThread.end();
		}
		lastThread = null;
	}

	/** 生成游戏画面 */
	private void todraw() {
		canvas = surfaceHolder.lockCanvas();
		try {
			if (canvas != null) {
				synchronized (surfaceHolder) {
					drawFrame(canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			// Runs even when no canvas was available, so the state still advances on every pass.
			synchronized (surfaceHolder) {
				calculate();
			}
		}
	}

	class SurfaceThread extends Thread {
		private boolean isRunning = false;

		@Override
		public void start() {
			isRunning = true;
			super.start();
		}

		public void end() {
			isRunning = false;
		}

		@Override
		public void run() {
			while (isRunning) { // 当surface拥有一个有效值线程循环
				long start = System.currentTimeMillis();
				todraw();
				long end = System.currentTimeMillis();
				try {
					if (end - start < EACH_SLEEP_TIME) {
						Thread.sleep(EACH_SLEEP_TIME - (end - start));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		recycle();
	}

	private void recycle() {
		if (lastThread != null) {
			lastThread.end();
		}
		lastThread = null;
		surfaceHolder.removeCallback(this);
		surfaceHolder = null;
		canvas = null;
	}
}
