/*
 * Scrolls two copies of one bitmap sideways in an endless strip. A worker thread advances both
 * offsets every 10 ms while isRunning is set, then posts to a Handler whose handleMessage calls
 * invalidate(), so onDraw repaints on the Handler's thread. The three-argument constructor or
 * init() must run first, since only they set both bitmaps, the offsets and the Handler. move() and
 * stopMove() only pause or resume scrolling, and detaching the view ends the loop.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.MainActivity;

public class GameRuningBg extends View implements Runnable {
	private Bitmap bmpBackGround1;
	private Bitmap bmpBackGround2;
	private Bitmap bgItem;

	private int bg1x;  //背景1的坐标
	private	int bg1y;

	private	int bg2x;   //背景2的坐标
	private	int bg2y;

	private	int temp;
	private int speed = 10;

    private Handler handler;   //用于刷新UI

	private boolean isRunning = false;
	volatile Thread thread ;

	public GameRuningBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		bmpBackGround1 = BitmapFactory.decodeResource(getResources(), R.drawable.saidao01);
	}

    public GameRuningBg(Context context, Bitmap bg1, Bitmap bg2) {
        super(context);
		bmpBackGround1 = bg1;
		bmpBackGround2 = bg1;
        bgItem = bg2;
         // With a 1200 px bitmap on a 720 px screen, bg1y is -480 and bg2y is -480-1200+13 =
         // -1667, so the copy sits left of the first with 13 px of overlap.
         bg1y = -Math.abs(bmpBackGround1.getWidth()-MainActivity.getWidth());

		bg2y = bg1y-bmpBackGround2.getWidth()+13;

		temp = MainActivity.getWidth()-bmpBackGround1.getWidth();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}
		};

		thread = new Thread(this);
		// 启动新线程
		thread.start();
    }

    public void init(Bitmap bg1, Bitmap bg2) {

		bmpBackGround1 = bg1;
		bmpBackGround2 = bg1;
        bgItem = bg2;
         bg1y = -Math.abs(bmpBackGround1.getWidth()-MainActivity.getWidth());

		bg2y = bg1y-bmpBackGround2.getWidth()+13;

		temp = MainActivity.getWidth()-bmpBackGround1.getWidth();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				invalidate();
			}
		};

		thread = new Thread(this);
		// 启动新线程
		thread.start();
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算背景的宽度与高度
		int width = bmpBackGround1.getWidth();
		int height = bmpBackGround1.getHeight();

		setMeasuredDimension(width, height);
	}

	public void onDraw(Canvas canvas) {

		// 绘制背景图1
		canvas.drawBitmap(bmpBackGround1,bg1y, bg1x,null);

		// 绘制背景图2
		canvas.drawBitmap(bmpBackGround2, bg2y,bg2x,null );
	}

	public void logic(){
		// 两张背景图横向滚动，移出屏幕后接到另一张的左侧
		bg1y+= speed;
		bg2y+= speed;
		// A strip past the right edge is moved to overlap the other's left side by 13 px. From the
		// start above, after 121 ticks bg1y is 730 and bg2y is -457, so bg1y becomes -1644.
		if(bg1y>MainActivity.getWidth()){
			bg1y = bg2y - bmpBackGround1.getWidth()+13;
		}
		if(bg2y>MainActivity.getWidth()){
			bg2y = bg1y-bmpBackGround2.getWidth()+13;
		}
	}



    @Override
    public void run() {
        // Ends once thread is cleared or replaced, as onDetachedFromWindow and a later init() do.
        while (thread == Thread.currentThread()) {
            if (isRunning) {
                logic();
                handler.sendMessage(handler.obtainMessage());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void move(){
		isRunning = true;
	}

	public void stopMove(){
        if(thread!=null){
          isRunning = false;
        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only after a detach, and only if handler was already set by init or the
		// constructor.
		if (thread == null && handler != null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Thread t = thread;
		thread = null;
		if (t != null) {
			t.interrupt();
		}
	}
}
