/*
 * Moves one car sprite horizontally across the screen. move() starts a thread that only posts the
 * first message to three self-reposting Handler loops, and these run on the Looper of the thread
 * that built the view. The movement loop subtracts dx from leftNum on each tick. The draw loop
 * invalidates every 5 ms so that onDraw paints the next frame at leftNum, and the location loop
 * reports leftNum to a LocationListener every 50 ms. While isEnd is false the car wanders between
 * bands of the screen width; once isEnd is set it steers to a slot chosen by the tag's "order"
 * entry and halts with isReady set.
 */
package com.bririvan.yalebao.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.tabIndex.pktenRoomPrimaryActivity;

import java.util.Map;
import java.util.Random;

public class CardView extends ImageView implements Runnable {
	/**
	 * Setting isEnd switches the movement loop from wandering to parking; isUse and isReady become
	 * true once the car reaches its slot.
	 */
	public boolean isEnd = false;
	public boolean isUse = false;
	public boolean isReady = false;
	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	private Animation mLastaAnimation;

	public Animation getmLastaAnimation() {
		return mLastaAnimation;
	}

	public void setmLastaAnimation(Animation mLastaAnimation) {
		this.mLastaAnimation = mLastaAnimation;
	}

	/**
	 * Pixels subtracted from leftNum on each movement tick, so a positive value moves the car
	 * left, a negative one moves it right, and zero holds it still.
	 */
	private int dx = 3;
	private int dy = 1;
	/**
	 * time is the base movement tick delay in ms and ii is the tick delay while parking; the
	 * constructor picks both from pktenRoomPrimaryActivity.mScrW.
	 */
	private int time = 0;
	private int ii = 0;
	private int t = 10;
	private int carNum = 0;
	public boolean IsRunning = true;
	private int mLastTime = 0;
	/**
	 * Delay before the next movement tick; the value 2000 also marks that the car is paused at
	 * stopIndex.
	 */
	private int threadTime = 20;
	private LocationListener mLocationListener;

	public boolean isIsRunning() {
		return IsRunning;
	}

	public void setIsRunning(boolean isRunning) {
		IsRunning = isRunning;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public LocationListener getmLocationListener() {
		return mLocationListener;
	}

	public void setmLocationListener(LocationListener mLocationListener) {
		this.mLocationListener = mLocationListener;
	}

	public int getmLastTime() {
		return mLastTime;
	}

	public void setmLastTime(int mLastTime) {
		this.mLastTime = mLastTime;
	}

	private int index = 0;
	private Bitmap fireBitmap;
	private int fireIndex;
	private int mQiLiuIndex;
	/**
	 * Chosen at random once, in the range 0..4; it sets the starting speed and the speed used
	 * after the right-edge turnaround.
	 */
	private int mStartType = 0;
	private int type = 0;
	private boolean isMove = false;

	public void move() {
		new Thread(this).start();
	}

	/**
	 * Reposts itself every 5 ms until cancleDraw or cancleAll removes its pending message.
	 */
	private Handler mDrawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();// 更新视图
			mDrawHandler.sendMessageDelayed(mDrawHandler.obtainMessage(), 5);// 延迟5毫秒执行
		}
	};
	/**
	 * Reposts itself before notifying, so the 50 ms reports continue whether or not a listener is
	 * set.
	 */
	private Handler mLocationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLocationHandler
					.sendMessageDelayed(mLocationHandler.obtainMessage(), 50);// 延迟50毫秒执行
			if (mLocationListener != null) {
				mLocationListener.locationInfo(getLeftNum(), CardView.this);
			}
		}
	};
	/**
	 * Moves the car right 1 px every 20 ms until leftNum exceeds the width minus the car width
	 * plus 10, then plays a one-shot slide to the left that fillAfter holds at its end; the tag
	 * must be a Map whose "order" entry parses as an int.
	 */
	Handler nextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			map = (Map<String, Object>) getTag();
			int order = Integer.valueOf(map.get("order") + "");
			if (leftNum > MainActivity.getWidth() - mBitmap1[0].getWidth() + 10) {
				// 驶出屏幕左侧
				Animation animation = new TranslateAnimation(0.0F,
						-(leftNum + mBitmap1[0].getWidth() + mFireBitmaps[0]
								.getWidth()), 0.0F, 0.0F);
				// Higher orders leave more slowly; order 2 gives 2*150+1000 = 1300 ms.
				animation.setDuration(order * 150 + 1000);
				animation.setRepeatCount(0);
				animation.setFillAfter(true);
				startAnimation(animation);
			} else {
				// Order 1 gives xx = 50, and each later order gives 5 less, down to 5 for order
				// 10; other orders leave xx unchanged.
				switch (order) {
				case 1:
					xx = 50;
					break;
				case 2:
					xx = 45;
					break;
				case 3:
					xx = 40;
					break;
				case 4:
					xx = 35;
					break;
				case 5:
					xx = 30;
					break;
				case 6:
					xx = 25;
					break;
				case 7:
					xx = 20;
					break;
				case 8:
					xx = 15;
					break;
				case 9:
					xx = 10;
					break;
				case 10:
					xx = 5;
					break;

				default:
					break;
				}
				leftNum = leftNum + 1;
				nextHandler.sendMessageDelayed(nextHandler.obtainMessage(), 20);
			}
		}
	};
	/**
	 * Replaced by a random position in the constructor.
	 */
	private int stopIndex = MainActivity.getWidth() / 2;
	public int leftMax;
	private int leftMin;
	/**
	 * A fresh message has what 0, so this drops every pending tick posted through obtainMessage()
	 * and breaks the reposting loop; cancleHandler stops movement and location, and cancleAll also
	 * stops redrawing.
	 */
	public void cancleHandler() {
		handler.removeMessages(handler.obtainMessage().what);
		mLocationHandler.removeMessages(mLocationHandler.obtainMessage().what);
	}

	public void cancleLocation() {
		mLocationHandler.removeMessages(mLocationHandler.obtainMessage().what);
	}

	public void cancleDraw() {
		mDrawHandler.removeMessages(mDrawHandler.obtainMessage().what);
	}

	public void cancleAll() {
		handler.removeMessages(handler.obtainMessage().what);
		mLocationHandler.removeMessages(mLocationHandler.obtainMessage().what);
		mDrawHandler.removeMessages(mDrawHandler.obtainMessage().what);
	}

	public void cancleOrder() {
		mLocationHandler.removeMessages(mLocationHandler.obtainMessage().what);
	}

	private int[] oneNum;
	private int[] twoNum;
	private int[] threeNum;
	private Random mRandom;
	/**
	 * 位置状态
	 */
	private int top;
	private int leftNum;
	private Bitmap[] mBitmap1;
	private Bitmap[] mFireBitmaps;
	private Bitmap[] mQiLiuBitmaps;
	private int sleepTime;
	private Handler handler;
	private Map<String, Object> map;
	private int xx;

	/**
	 * Creates Handlers bound to the calling thread's Looper, so it needs a thread that has a
	 * Looper.
	 */
	public CardView(Context context, Bitmap[] bitmap, Bitmap[] fireBitmap,
			Bitmap[] mQiliu, int left, int top, int sleepTime) {
		super(context);
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.mBitmap1 = bitmap;
		this.mFireBitmaps = fireBitmap;
		this.mQiLiuBitmaps = mQiliu;
		int max = MainActivity.getWidth() / 4 * 3;
		int min = MainActivity.getWidth() / 4;

		// 产生随机数
		Random random = new Random();
		// For width 1000, max is 750 and min is 250: nextInt(750) gives 0..749, % 501 gives
		// 0..500, and adding 250 gives 250..750.
		stopIndex = random.nextInt(max) % (max - min + 1) + min;
		oneNum = new int[] { MainActivity.getWidth() / 6,
				MainActivity.getWidth() / 6 * 2,
				MainActivity.getWidth() / 6 * 3 };
		twoNum = new int[] { MainActivity.getWidth() / 6 * 4,
				MainActivity.getWidth() / 6 * 5,
				MainActivity.getWidth() / 6 * 6 };
		threeNum = new int[] { MainActivity.getWidth() / 10 * 4,
				MainActivity.getWidth() / 10 * 5,
				MainActivity.getWidth() / 10 * 6 };
		this.leftNum = left;
		this.top = top;
		this.sleepTime = sleepTime;
		time = 20;
		ii = 10;
		// Any mScrW of 1 or less, or outside these ranges, keeps time 20 and ii 10.
		if (pktenRoomPrimaryActivity.mScrW > 1.0F
				&& pktenRoomPrimaryActivity.mScrW <= 2.0F) {
			time = 25;
			ii = 10;
		} else if (pktenRoomPrimaryActivity.mScrW > 2.0F
				&& pktenRoomPrimaryActivity.mScrW <= 3.0F) {
			time = 15;
			ii = 7;
		} else if (pktenRoomPrimaryActivity.mScrW > 3.0F
				&& pktenRoomPrimaryActivity.mScrW <= 4.0F) {
			time = 10;
			ii = 5;

		} else if (pktenRoomPrimaryActivity.mScrW > 4.0F) {
			time = 5;
			ii = 5;
		}
		threadTime = time;

		// 产生随机数
		mRandom = new Random();
		// mStartType 0..4 gives a starting dx of 1, 2, 2, 3, 4.
		mStartType = mRandom.nextInt(5);
		switch (mStartType) {
		case 0:
			dx = 1;
			break;
		case 1:
			dx = 2;
			break;
		case 2:
			dx = 2;
			break;
		case 3:
			dx = 3;
			break;
		case 4:
			dx = 4;
			break;

		default:
			break;
		}
		// Each tick applies the current dx first and only then picks the next dx and delay.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				leftNum = leftNum - dx;

				if (isEnd) {
					// Targets a fixed fraction of the width; for width 1000 and order 3 the slot
					// is 580. Orders outside 0..10 keep the previous leftMax.
					int order = Integer.valueOf(map.get("order") + "");
					switch (order) {
					case 0:
						leftMax = (int) (MainActivity.getWidth()*0.5);
						leftMin = leftMax;
						break;
					case 1:
						leftMax = (int) (MainActivity.getWidth()*0.53);
						leftMin = leftMax;
						break;
					case 2:
						leftMax = (int) (MainActivity.getWidth()*0.56);
						leftMin = leftMax;
						
						break;
					case 3:
						leftMax = (int) (MainActivity.getWidth()*0.58);
						leftMin = leftMax;
						break;
					case 4:
						leftMax = (int) (MainActivity.getWidth()*0.6);
						leftMin = leftMax;
						break;
					case 5:
						leftMax = (int) (MainActivity.getWidth()*0.64);
						leftMin = leftMax;
						break;
					case 6:
						leftMax = (int) (MainActivity.getWidth()*0.66);
						leftMin = leftMax;
						break;
					case 7:
						leftMax = (int) (MainActivity.getWidth()*0.7);
						leftMin = leftMax;
						break;
					case 8:
						leftMax = (int) (MainActivity.getWidth()*0.73);
						leftMin = leftMax;
						break;
					case 9:
						leftMax = (int) (MainActivity.getWidth()*0.75);
						leftMin = leftMax;
						break;
					case 10:
						leftMax = (int) (MainActivity.getWidth()*0.75);
						leftMin = leftMax;
						break;

					default:
						break;
					}
					// The car is already parked, so it holds without reposting, which ends the
					// loop.
					if(isReady){
						dx = 0;
						isUse = true;
						isReady = true;
						return;
					}
					// For a slot of 580 this stops at 579..581; steps here are 1 px, so the window
					// cannot be skipped.
					if ((leftMax - 2 < leftNum && leftMax + 2 > leftNum)
							|| leftNum == leftMax) {
						
						dx = 0;
						isUse = true;
						isReady = true;
						return;
					} else {
						// leftMin equals leftMax for orders 0..10, so outside the window one
						// branch always steps the car 1 px toward the slot every ii ms.
						if (leftNum < leftMax) {
							dx = -1;
							// 发送一个延时消息，延时之后再执行一次
							handler.sendMessageDelayed(
									handler.obtainMessage(), ii);
						}else if(leftNum>leftMin){
							dx = 5;
							dx = 1;
							// 发送一个延时消息，延时之后再执行一次
							handler.sendMessageDelayed(
									handler.obtainMessage(), ii);
						}
					}
				} else {
					// carNum sets the left turnaround point, from 0.25 down to 0.14 of the width.
					switch (carNum) {
					case 0:
						leftMax = MainActivity.getWidth() / 4;
						break;
					case 1:
						leftMax = (int) (MainActivity.getWidth() * 0.27);
						break;
					case 2:
						leftMax = (int) (MainActivity.getWidth() * 0.26);
						break;
					case 3:
						leftMax = (int) (MainActivity.getWidth() * 0.24);
						break;
					case 4:
						leftMax = (int) (MainActivity.getWidth() * 0.23);
						break;
					case 5:
						leftMax = (int) (MainActivity.getWidth() * 0.21);
						break;
					case 6:
						leftMax = (int) (MainActivity.getWidth() * 0.19);
						break;
					case 7:
						leftMax = (int) (MainActivity.getWidth() * 0.18);
						break;
					case 8:
						leftMax = (int) (MainActivity.getWidth() * 0.16);
						break;
					case 9:
						leftMax = (int) (MainActivity.getWidth() * 0.14);
						break;
					case 10:
						leftMax = (int) (MainActivity.getWidth() * 0.14);
						break;

					default:
						break;
					}
					// Reaching the left bound while moving left reverses the car: dx becomes
					// -1..-3, so it moves right.
					if (leftNum <= leftMax) {
						if (dx > 0) {
							// 产生随机数
							Random random = new Random();
							int index = random.nextInt(3) % (3 - 1 + 1) + 1;
							dx = -index;
							threadTime = time;
						}

					} else if (leftNum >= (MainActivity.getWidth()
							- mBitmap1[0].getWidth() - mBitmap1[0].getWidth())) {
						// 右侧
						Random random1 = new Random();
						int index1 = random1.nextInt(4) % (2 - 1 + 1) + 3;
						// Within two car widths of the right edge dx turns leftward by mStartType;
						// nextInt(1) is always 0, so 0 % -1 + 3 = 3 and 0 % -2 + 4 = 4, giving 1,
						// 3, 4, 3, 4 for types 0..4.
						dx = 2;
						switch (mStartType) {
						case 0:
							dx = 2;
							int index2 = random1.nextInt(1) % -1 + 3;
							dx = 1;
							break;
						case 1:
							dx = 1;
							dx = random1.nextInt(1) % -1 + 3;
							break;
						case 2:
							dx = 2;
							dx = random1.nextInt(1) % -2 + 4;
							break;
						case 3:
							dx = 3;
							break;
						case 4:
							dx = 4;
							break;

						default:
							break;
						}

					} else if (leftNum >= (MainActivity.getWidth() / 4 * 2)
							&& leftNum < (MainActivity.getWidth() / 4 * 3)) {
						// 中间
					} else if ((leftNum >= MainActivity.getWidth() / 7)
							&& (leftNum < MainActivity.getWidth() / 7 * 2)) {
						// 左侧
						if (dx >= 0) {
							// 产生随机数
							Random random = new Random();
							int index = random.nextInt(3) % (3 - 1 + 1) + 1;
							// In the left band any non-negative dx becomes 2; bands are tested in
							// order, so a position that falls in two bands takes the first.
							dx = 2;
						}

					} else if ((leftNum == stopIndex)) {// stopIndex 小车停留位置

						// Arriving at stopIndex with dx < 0 and delay == time sets dx 0 and delay
						// 2000. On the next tick, still at stopIndex, this branch picks dx -1..-3
						// and delay time+1, so the car moves right after a 2 s halt. Only exact
						// equality triggers it, so a step larger than 1 px can pass over stopIndex
						// without stopping.
						if (threadTime == 2000) {
							// 产生随机数
							Random random = new Random();
							int index = random.nextInt(3) % (3 - 1 + 1) + 1;
							switch (mStartType) {
							case 0:
								dx = -index;
								threadTime = time + 1;
								break;
							case 1:
								dx = -index;
								threadTime = time + 1;
								break;
							case 2:
								dx = -index;
								threadTime = time + 1;
								break;
							case 3:
								dx = -index;
								threadTime = time + 1;
								break;
							case 4:
								dx = -index;
								threadTime = time + 1;
								break;

							default:
								break;
							}
						}

						if (dx < 0) {
							if (threadTime == 2000) {
								// 产生随机数
								Random random = new Random();
								int index = random.nextInt(3) % (3 - 1 + 1) + 1;
								dx = -index;
								threadTime = time;
							} else if (threadTime == time) {
								dx = 0;
								threadTime = 2000;
							} else {
								// 产生随机数
								Random random = new Random();
								int index = random.nextInt(2) % (2 - 1 + 1) + 1;
								threadTime = time + 1;
							}

						} else if (dx == 0) {
							Random random = new Random();
							int index = random.nextInt(2) % (2 - 1 + 1) + 1;
							threadTime = time + 1;
						}
					} else {
						// Outside every band the normal delay returns; the middle band above
						// leaves dx and delay unchanged.
						threadTime = time;
					}

					// A message with what 100 forces a delay of time+1; ticks reposted below have
					// what 0.
					switch (msg.what) {
					case 100:
						threadTime = time + 1;
						break;

					default:
						break;
					}
					// 发送一个延时消息，延时之后再执行一次
					handler.sendMessageDelayed(handler.obtainMessage(),
							threadTime);

				}
			}
		};
	}

	/**
	 * mQiLiuBitmaps is indexed by index, so it must be at least as long as mBitmap1. The fire and
	 * trail frames appear when the car moves left faster than 2 px per tick or when type is
	 * non-zero, with a horizontal jitter of 0..3 px. Each draw advances every frame counter
	 * cyclically.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmap1[index], leftNum, top, null);
		if (isMove && dx > 2) {
			canvas.drawBitmap(mFireBitmaps[fireIndex], leftNum
					+ mBitmap1[index].getWidth() + mRandom.nextInt(4), top
					+ mBitmap1[index].getHeight() / 3, null);
			canvas.drawBitmap(mQiLiuBitmaps[index], leftNum, top, null);
		}
		if (type != 0) {
			canvas.drawBitmap(mFireBitmaps[fireIndex], leftNum
					+ mBitmap1[index].getWidth() + mRandom.nextInt(4), top
					+ mBitmap1[index].getHeight() / 3, null);
			canvas.drawBitmap(mQiLiuBitmaps[index], leftNum, top, null);
		}
		index++;
		if (index >= mBitmap1.length) {
			index = 0;
		}
		fireIndex++;
		if (fireIndex >= mFireBitmaps.length) {
			fireIndex = 0;
		}
		mQiLiuIndex++;
		if (mQiLiuIndex >= mQiLiuBitmaps.length) {
			mQiLiuIndex = 0;
		}
	}

	/**
	 * The worker thread only posts the first messages and reads carNum from the tag's "carNum"
	 * entry; the loops run on the handlers' Looper.
	 */
	@Override
	public void run() {
		isMove = true;
		handler.sendMessage(handler.obtainMessage());
		mDrawHandler.sendMessage(mDrawHandler.obtainMessage());
		mLocationHandler.sendMessage(mLocationHandler.obtainMessage());
		map = (Map<String, Object>) getTag();
		carNum = Integer.valueOf(map.get("carNum") + "");
	}
}
