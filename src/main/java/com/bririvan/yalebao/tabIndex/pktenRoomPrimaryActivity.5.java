package com.bririvan.yalebao.tabIndex;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.base.MainActivity;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.DynamicWeatherCloudyView;
import com.bririvan.yalebao.car.LocationListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Race room screen: ten CardView cars and one DynamicWeatherCloudyView are stacked in flLayout,
 * and vertical swipes on mTopLayout show or hide the animation area.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener , LocationListener {

    //赛车动画容器
    private RelativeLayout flLayout;

	private LinearLayout mTopLayout;
	
	//动画layout
	private RelativeLayout mAnimLayout;

	// 关闭
	private ImageView mCloseView;
	

	// 展开

	private ImageView mShowView;
	
	private CardView mCardView,mCardView2,mCardView3,mCardView4,mCardView5,mCardView6,mCardView7,mCardView8,mCardView9,mCardView10;

	private int i = 0;

	// 火焰动画的Bitmap数组
	private Bitmap[] mfireBitmaps = new Bitmap[fireIds.length];
	
	// 气流动画的Bitmap数组
	private Bitmap[] mQiLiuBitmaps = new Bitmap[qiliuIds.length];
	private Bitmap[] mBitmap1 = new Bitmap[id1.length];
	
	private Bitmap[] mBitmap2 = new Bitmap[id2.length];
	
	private Bitmap[] mBitmap3 = new Bitmap[id3.length];
	
	private Bitmap[] mBitmap4 = new Bitmap[id4.length];
	
	private Bitmap[] mBitmap5 = new Bitmap[id5.length];
	
	private Bitmap[] mBitmap6 = new Bitmap[id6.length];
	
	private Bitmap[] mBitmap7 = new Bitmap[id7.length];
	
	private Bitmap[] mBitmap8 = new Bitmap[id8.length];
	
	private Bitmap[] mBitmap9 = new Bitmap[id9.length];
	
	private Bitmap[] mBitmap10 = new Bitmap[id10.length];

	private Bitmap mLastBitmap;

	// 赛车排序列表
	private List<Map<String,Object>> paixunList = new ArrayList<Map<String,Object>>();
	
	/** 屏幕密度 */
	public static float mScrW = 0;
	
	/**屏幕宽度*/
	public static int w;
	
	float mPosX = 0, mPosY = 0, mCurPosX = 1000, mCurPosY = 1000;

	private Bitmap mChangJingBitmap;
	
	private Bitmap mPaoDaoBitmap;
	
	private RelativeLayout mResultLayout;
	
	DynamicWeatherCloudyView view3;
	/**  
	 * 初始化Car动画模块
	 */
	private void initCarAnim() {
		// mChangJingBitmap, mPaoDaoBitmap, mLastBitmap, w and the first frame of each mBitmapN
		// must already be set, or this method throws.
		int changJingH = mChangJingBitmap.getHeight();
		view3 = new DynamicWeatherCloudyView(this, mLastBitmap, -500, changJingH,8, true);
		view3.setmLocationListener(this);
		
		 DisplayMetrics dm = new DisplayMetrics();  
	        //取得窗口属性  
	        getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        //窗口的宽度  
	        int screenWidths= dm.widthPixels;  
	        //窗口高度  
	        int screenHeight = dm.heightPixels;  
	        //水平方向每英寸像素数  
	        float density = dm.xdpi;  
	        //垂直方向每英寸像素数  
	        float density1 = dm.ydpi;  
	        //屏幕密度DPI（120 / 160 / 240）  
	        int densityDPI = dm.densityDpi;  
	        //屏幕密度（像素比例，0.75/1.0 /1.5）  
	         mScrW = dm.density; 
	     
		
		        //获取 pai道间距
		        int he =mPaoDaoBitmap.getHeight()/10;
	
				// Lane spacing comes from the track bitmap height, banded by mScrW, which holds
				// dm.density. For a 500 px track: density 2.0 gives (int)(500/10.5) = 47, density
				// 2.75 gives 502/11 = 45, density 3.0 gives 470/10 = 47. Below 1.5 the default
				// height/10 is kept.
				if(mScrW>=3f){
					he =(mPaoDaoBitmap.getHeight()-30)/10; 
				}else if(mScrW>=1.5f&&mScrW<2f){
					he =mPaoDaoBitmap.getHeight()/10; 
				}else if(mScrW>=2f&&mScrW<2.5f){
					he =(int)(mPaoDaoBitmap.getHeight()/10.5);
				}else if(mScrW>=2.5f&&mScrW<3f){
					he =(mPaoDaoBitmap.getHeight()+2)/11; 
				}	
				
		        
		// Each car sits at the right edge minus its own width minus a share of MainActivity width,
		// and the divisor drops from 50 to 11 so lower lanes start further left. y is changJingH +
		// he*lane minus a growing offset. For example, with changJingH=300 and he=47, car 2 is at
		// 300+47-8 = 339.
		mCardView = new CardView(this, mBitmap1, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap1[0].getWidth())-MainActivity.getWidth()/50, changJingH-5,10);

		mCardView2 = new CardView(this, mBitmap2, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap2[0].getWidth())-MainActivity.getWidth()/36, changJingH+he-3-5,8);

		mCardView3 = new CardView(this, mBitmap3, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap3[0].getWidth())-MainActivity.getWidth()/30, (changJingH+he*2-5)-5,5);

		mCardView4 = new CardView(this, mBitmap4, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap4[0].getWidth())-MainActivity.getWidth()/23, changJingH+he*3-7-5,5);

		mCardView5 = new CardView(this, mBitmap5, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap5[0].getWidth())-MainActivity.getWidth()/20, changJingH+he*4-9-5,5);

		mCardView6 = new CardView(this, mBitmap6, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap6[0].getWidth())-MainActivity.getWidth()/18, changJingH+he*5-11-5,5);

		mCardView7 = new CardView(this, mBitmap7, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap7[0].getWidth())-MainActivity.getWidth()/15, changJingH+he*6-13-5,5);

		mCardView8 = new CardView(this, mBitmap8, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap8[0].getWidth())-MainActivity.getWidth()/13,changJingH+he*7-14-5,5);

		mCardView9 = new CardView(this, mBitmap9, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap9[0].getWidth())-MainActivity.getWidth()/12, changJingH+he*8-16-5,5);

		mCardView10 = new CardView(this, mBitmap10, mfireBitmaps, mQiLiuBitmaps,
				w-(mBitmap10[0].getWidth())-MainActivity.getWidth()/11, changJingH+he*9-18-5,5);
		
		mCardView.setId(R.id.car_id1);
		mCardView2.setId(R.id.car_id2);
		mCardView3.setId(R.id.car_id3);
		mCardView4.setId(R.id.car_id4);
		mCardView5.setId(R.id.car_id5);
		mCardView6.setId(R.id.car_id6);
		mCardView7.setId(R.id.car_id7);
		mCardView8.setId(R.id.car_id8);
		mCardView9.setId(R.id.car_id9);
		mCardView10.setId(R.id.car_id10);
		
		// The list is cleared first so a repeat call keeps exactly ten entries instead of
		// appending another ten.
		if(paixunList==null){
			paixunList = new ArrayList<Map<String,Object>>();
		}else{
			paixunList.clear();
		}
		
		// Each map links both ways with its view through the "view" key and setTag, so a callback
		// given a car can read its map. carNum runs "1" to "10".
		for(int i=0;i<10;i++){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("carNum", i+1+"");
			map.put("car", 10000);
			map.put("order", 0);
			paixunList.add(map);
			
			switch (i) {
			case 0:
				map.put("view", mCardView);
				mCardView.setTag(map);
				break;
			case 1:
				map.put("view", mCardView2);
				mCardView2.setTag(map);
				break;
			case 2:
				map.put("view", mCardView3);
				mCardView3.setTag(map);
				break;
			case 3:
				map.put("view", mCardView4);
				mCardView4.setTag(map);
				break;
			case 4:
				map.put("view", mCardView5);
				mCardView5.setTag(map);
				break;
			case 5:
				map.put("view", mCardView6);
				mCardView6.setTag(map);
				break;
			case 6:
				map.put("view", mCardView7);
				mCardView7.setTag(map);
				break;
			case 7:
				map.put("view", mCardView8);
				mCardView8.setTag(map);
				break;
			case 8:
				map.put("view", mCardView9);
				mCardView9.setTag(map);
				break;
			case 9:
				map.put("view", mCardView10);
				mCardView10.setTag(map);
				break;
				
			}
		}
		
	
		
		
		mCardView.setmLocationListener(this);
		mCardView2.setmLocationListener(this);
		mCardView3.setmLocationListener(this);
		mCardView4.setmLocationListener(this);
		mCardView5.setmLocationListener(this);
		mCardView6.setmLocationListener(this);
		mCardView7.setmLocationListener(this);
		mCardView8.setmLocationListener(this);
		mCardView9.setmLocationListener(this);
		mCardView10.setmLocationListener(this);
	
		
		
		// Children are drawn in the order they are added, so view3 is added first and lies beneath
		// the cars.
		flLayout.addView(view3);
		flLayout.addView(mCardView);
		flLayout.addView(mCardView2);
		flLayout.addView(mCardView3);
		flLayout.addView(mCardView4);
		flLayout.addView(mCardView5);
		flLayout.addView(mCardView6);
		flLayout.addView(mCardView7);
		flLayout.addView(mCardView8);
		flLayout.addView(mCardView9);
		flLayout.addView(mCardView10);
		
		
		
	}
	
	private void setGestureListener() {
		mTopLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, which is needed for MOVE and UP to reach
				// this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// A swipe counts only when the vertical travel is over 100 px. With no MOVE in
					// between, current equals start and nothing changes.
					if (mCurPosY - mPosY > 0
							&& (Math.abs(mCurPosY - mPosY) > 100)) {
						// 向下滑动
						mAnimLayout.setVisibility(View.VISIBLE);
						mCloseView.setVisibility(View.VISIBLE);
						mShowView.setVisibility(View.GONE);
						// The result panel is shown again only when its tag is the Integer 0. A
						// null tag leaves it hidden.
						if (mResultLayout.getTag() != null && ((Integer) mResultLayout.getTag()).equals(0)) {
							mResultLayout.setVisibility(View.VISIBLE);
						}
					} else if (mCurPosY - mPosY < 0
							&& (Math.abs(mCurPosY - mPosY) > 100)) {
						// 向上滑动
						mAnimLayout.setVisibility(View.GONE);
						mCloseView.setVisibility(View.GONE);
						mShowView.setVisibility(View.VISIBLE);
					}
					mCurPosX = mCurPosY = mPosX = mPosX = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					mCurPosX = event.getX();
					mCurPosY = event.getY();
					break;
				}
				return true;
			}
		});
	}

	/**
	 * This does nothing unless the view's layout params support margins. requestLayout applies the
	 * new margins.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			    p.setMargins(l, t, r, b);
			    v.requestLayout();
   		 }
	}
	
}
