package com.bririvan.yalebao.tabIndex;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daili.cqssc.R;
import com.bririvan.yalebao.base.BaseActivity;
import com.bririvan.yalebao.car.AutoPlayView;
import com.bririvan.yalebao.car.AutoPlayViewBg;
import com.bririvan.yalebao.car.CardView;
import com.bririvan.yalebao.car.LocationListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Receives LocationListener callbacks from the cars and redraws the ranking row, so that row
 * follows the race position while the cars move. Once a result arrives, the row shows the final
 * order instead.
 */
public class pktenRoomPrimaryActivity extends BaseActivity implements View.OnClickListener ,
		LocationListener
{

	private CardView mCardView;
	private CardView mCardView2;
	private CardView mCardView3;
	private CardView mCardView4;
	private CardView mCardView5;
	private CardView mCardView6;
	private CardView mCardView7;
	private CardView mCardView8;
	private CardView mCardView9;
	private CardView mCardView10;

	private AutoPlayViewBg mPaoDaoView;
	private AutoPlayView mChangjinView;
	private ImageView mQiPaoView;

	private Animation mQiPaoAnimation;

	private TextView mPkResultTv1, mPkResultTv2, mPkResultTv3, mPkTigerTv1,
			mPkTigerTv2, mPkTigerTv3, mPkTigerTv4, mPkTigerTv5;

	private TextView mtv1, mtv2, mtv3, mtv4, mtv5, mtv6, mtv7, mtv8, mtv9,
			mtv10;

	private int i = 0;
	/**
	 * Each map is one car and holds "carNum" (1 to 10), "view", and, once set, "car" (last left
	 * position) and "order" (finishing index). The list is re-sorted in place by both callbacks.
	 */
	private List<Map<String, Object>> paixunList = new ArrayList<Map<String, Object>>();

	@Override
	public void locationInfo(int data, CardView cardView)
	{

		int[] location = new int[2];
		cardView.getLocationInWindow(location);
		int i4 = location[0];
		int i5 = location[1];

		// The tag must be a Map; put() changes it in place, and the sort below reads the "car"
		// values in paixunList.
		Map<String, Object> map = (Map) cardView.getTag();
		switch (cardView.getId())
		{
			case R.id.car_id1:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id2:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id3:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id4:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id5:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id6:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id7:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id8:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id9:
				map.put("car", cardView.getLeftNum());
				break;
			case R.id.car_id10:
				map.put("car", cardView.getLeftNum());
				break;

			default:
				break;
		}

		// Sorts ascending by each card's last reported getLeftNum(), so mtv1 shows the car with
		// the smallest value. Every map needs a numeric "car": a missing key becomes the string
		// "null" and throws NumberFormatException. Sorting is stable, so tied cars keep their
		// previous order.
		Collections.sort(paixunList, new Comparator<Map>()
		{
			@Override
			public int compare(Map o1, Map o2)
			{
				Integer i1 = Integer.valueOf(o1.get("car") + "");
				Integer i2 = Integer.valueOf(o2.get("car") + "");
				return i1.compareTo(i2);
			}
		});

		// Assumes paixunList holds at least ten maps, one per text view.
		mtv1.setText(paixunList.get(0).get("carNum") + "");
		mtv2.setText(paixunList.get(1).get("carNum") + "");
		mtv3.setText(paixunList.get(2).get("carNum") + "");
		mtv4.setText(paixunList.get(3).get("carNum") + "");
		mtv5.setText(paixunList.get(4).get("carNum") + "");
		mtv6.setText(paixunList.get(5).get("carNum") + "");
		mtv7.setText(paixunList.get(6).get("carNum") + "");
		mtv8.setText(paixunList.get(7).get("carNum") + "");
		mtv9.setText(paixunList.get(8).get("carNum") + "");
		mtv10.setText(paixunList.get(9).get("carNum") + "");

		int i1 = Integer.valueOf(paixunList.get(0).get("carNum") + "");
		int i2 = Integer.valueOf(paixunList.get(1).get("carNum") + "");
		int i3 = Integer.valueOf(paixunList.get(2).get("carNum") + "");
		int i41 = Integer.valueOf(paixunList.get(3).get("carNum") + "");
		int i51 = Integer.valueOf(paixunList.get(4).get("carNum") + "");
		int i6 = Integer.valueOf(paixunList.get(5).get("carNum") + "");
		int i7 = Integer.valueOf(paixunList.get(6).get("carNum") + "");
		int i8 = Integer.valueOf(paixunList.get(7).get("carNum") + "");
		int i9 = Integer.valueOf(paixunList.get(8).get("carNum") + "");
		int i10 = Integer.valueOf(paixunList.get(9).get("carNum") + "");

		// Car numbers must be 1 to 10, since car number n takes color[n - 1]; a 0 or an 11 throws
		// ArrayIndexOutOfBoundsException.
		mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
		mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
		mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
		mtv4.setBackgroundColor(getResources().getColor(color[i41 - 1]));
		mtv5.setBackgroundColor(getResources().getColor(color[i51 - 1]));
		mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
		mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
		mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
		mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
		mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));
	}

	@Override
	public void stopBg()
	{
		// Posts to the handler so that stopPlay() runs on the thread that created this activity's
		// Handler, whichever thread called stopBg(). The handler ignores the message code.
		mStopBgHandler.sendEmptyMessage(1);
	}

	/**
	 * Car number n uses color[n - 1], so this array's order is the car-number order. All three
	 * display paths depend on it.
	 */
	int[] color = {R.color.no1,
			R.color.no2,
			R.color.no3,
			R.color.no4,
			R.color.no5,
			R.color.no6,
			R.color.no7,
			R.color.no8,
			R.color.no9,
			R.color.no10};
	private Handler mStopBgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			mChangjinView.stopPlay();
			mPaoDaoView.stopPlay();
		}
	};

	private boolean isMove = false;

	private Bitmap getCarBitmap(Bitmap bitmap, double f)
	{
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The sizes are truncated to int, so the real scale can fall below f. For example, width
		// 101 with f 0.5 gives 50, a scale of about 0.495.
		int newWidth = (int) (width * f);
		int newHeight = (int) (height * f);

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newBitmap;
	}


	private void startMove()
	{
		// The isMove guard keeps repeated calls from restarting the cars. clearAnimation() comes
		// first so the bubble animation starts from the beginning.
		if (!isMove)
		{
			mQiPaoView.clearAnimation();
			mChangjinView.startPlay();
			mPaoDaoView.startPlay();
			mQiPaoView.startAnimation(mQiPaoAnimation);
			mCardView.move();
			mCardView2.move();
			mCardView3.move();
			mCardView4.move();
			mCardView5.move();
			mCardView6.move();
			mCardView7.move();
			mCardView8.move();
			mCardView9.move();
			mCardView10.move();
			isMove = true;
		}
	}


	/**
	 * 赛车函数
	 *
	 * @param numResult 车号排名
	 */
	private void setNumValue(String[] numResult, String[] result1, String[] result2)
	{
		// Has no effect until startMove() has run. numResult needs ten entries from 1 to 10,
		// result1 needs three, and result2 needs five.
		if (isMove)
		{
			mtv1.setText(numResult[0]);
			mtv2.setText(numResult[1]);
			mtv3.setText(numResult[2]);
			mtv4.setText(numResult[3]);
			mtv5.setText(numResult[4]);
			mtv6.setText(numResult[5]);
			mtv7.setText(numResult[6]);
			mtv8.setText(numResult[7]);
			mtv9.setText(numResult[8]);
			mtv10.setText(numResult[9]);

			int i1 = Integer.valueOf(numResult[0]);
			int i2 = Integer.valueOf(numResult[1]);
			int i3 = Integer.valueOf(numResult[2]);
			int i4 = Integer.valueOf(numResult[3]);
			int i5 = Integer.valueOf(numResult[4]);
			int i6 = Integer.valueOf(numResult[5]);
			int i7 = Integer.valueOf(numResult[6]);
			int i8 = Integer.valueOf(numResult[7]);
			int i9 = Integer.valueOf(numResult[8]);
			int i10 = Integer.valueOf(numResult[9]);

			mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
			mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
			mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
			mtv4.setBackgroundColor(getResources().getColor(color[i4 - 1]));
			mtv5.setBackgroundColor(getResources().getColor(color[i5 - 1]));
			mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
			mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
			mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
			mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
			mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));

			mPkResultTv1.setText(result1[0]);
			mPkResultTv2.setText(result1[1]);
			mPkResultTv3.setText(result1[2]);
			mPkTigerTv1.setText(result2[0]);
			mPkTigerTv2.setText(result2[1]);
			mPkTigerTv3.setText(result2[2]);
			mPkTigerTv4.setText(result2[3]);
			mPkTigerTv5.setText(result2[4]);
		}
	}

	private void lastMove(String[] numResult, String[] result1, String[] result2)
	{
		if (isMove)
		{
			mCardView.setmLastTime(2);
			mCardView2.setmLastTime(4);
			mCardView3.setmLastTime(3);
			new Random();

			// 按结果名次给每辆车记下顺序
			for (int j = 0; j < numResult.length; j++)
			{
				// Stores each car's finishing index from numResult under "order". If a number
				// appears twice, the later index wins.
				int nn = Integer.valueOf(numResult[j]);
				for (int i = 0; i < paixunList.size(); i++)
				{

					Map<String, Object> map = paixunList.get(i);
					CardView view = (CardView) map.get("view");
					int carNum = Integer.valueOf(map.get("carNum") + "");
					if (carNum == nn)
					{

						map.put("order", j);
					}

				}
			}

			// Every map must have an "order" by now. A car whose carNum is not in numResult has
			// none and makes the comparator throw NumberFormatException.
			Collections.sort(paixunList, new Comparator<Map>()
			{
				@Override
				public int compare(Map o1, Map o2)
				{
					Integer i1 = Integer.valueOf(o1.get("order") + "");
					Integer i2 = Integer.valueOf(o2.get("order") + "");
					return i1.compareTo(i2);
				}
			});

			mtv1.setText(numResult[0]);
			mtv2.setText(numResult[1]);
			mtv3.setText(numResult[2]);
			mtv4.setText(numResult[3]);
			mtv5.setText(numResult[4]);
			mtv6.setText(numResult[5]);
			mtv7.setText(numResult[6]);
			mtv8.setText(numResult[7]);
			mtv9.setText(numResult[8]);
			mtv10.setText(numResult[9]);

			int i1 = Integer.valueOf(numResult[0]);
			int i2 = Integer.valueOf(numResult[1]);
			int i3 = Integer.valueOf(numResult[2]);
			int i4 = Integer.valueOf(numResult[3]);
			int i5 = Integer.valueOf(numResult[4]);
			int i6 = Integer.valueOf(numResult[5]);
			int i7 = Integer.valueOf(numResult[6]);
			int i8 = Integer.valueOf(numResult[7]);
			int i9 = Integer.valueOf(numResult[8]);
			int i10 = Integer.valueOf(numResult[9]);

			mtv1.setBackgroundColor(getResources().getColor(color[i1 - 1]));
			mtv2.setBackgroundColor(getResources().getColor(color[i2 - 1]));
			mtv3.setBackgroundColor(getResources().getColor(color[i3 - 1]));
			mtv4.setBackgroundColor(getResources().getColor(color[i4 - 1]));
			mtv5.setBackgroundColor(getResources().getColor(color[i5 - 1]));
			mtv6.setBackgroundColor(getResources().getColor(color[i6 - 1]));
			mtv7.setBackgroundColor(getResources().getColor(color[i7 - 1]));
			mtv8.setBackgroundColor(getResources().getColor(color[i8 - 1]));
			mtv9.setBackgroundColor(getResources().getColor(color[i9 - 1]));
			mtv10.setBackgroundColor(getResources().getColor(color[i10 - 1]));

			mPkResultTv1.setText(result1[0]);
			mPkResultTv2.setText(result1[1]);
			mPkResultTv3.setText(result1[2]);
			mPkTigerTv1.setText(result2[0]);
			mPkTigerTv2.setText(result2[1]);
			mPkTigerTv3.setText(result2[2]);
			mPkTigerTv4.setText(result2[3]);
			mPkTigerTv5.setText(result2[4]);

			// The isEnd flags are set before the location callbacks are cancelled.
			mCardView.isEnd = true;
			mCardView2.isEnd = true;
			mCardView3.isEnd = true;
			mCardView4.isEnd = true;
			mCardView5.isEnd = true;
			mCardView6.isEnd = true;
			mCardView7.isEnd = true;
			mCardView8.isEnd = true;
			mCardView9.isEnd = true;
			mCardView10.isEnd = true;

			mCardView.cancleLocation();
			mCardView2.cancleLocation();

			mCardView3.cancleLocation();

			mCardView4.cancleLocation();
			mCardView5.cancleLocation();
			mCardView6.cancleLocation();
			mCardView7.cancleLocation();
			mCardView8.cancleLocation();
			mCardView9.cancleLocation();
			mCardView10.cancleLocation();

			// Sends the message one second after the final order is shown.
			mAnimationHandler.sendMessageDelayed(mAnimationHandler.obtainMessage(), 1000);
		}

	}

	/**
	 * Makes a copy through a serialization round trip, so the copy shares no objects with src. The
	 * list and every element must be Serializable, or writeObject throws NotSerializableException.
	 */
	public static <T> List<T> deepCopy(List<T> src) throws IOException,
			ClassNotFoundException
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);

		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut
				.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;
	}

}
