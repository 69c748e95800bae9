/*
 * A rectangle whose coordinates are scaled by the shared static ratios widthDif and heightDif, and
 * which remembers two earlier positions. set scales its arguments and makes the result both the
 * restore point (old fields) and the mark (ding fields). translate moves the edges by scaled
 * offsets while totalling the unscaled ones, and reset returns to the restore point. save and ding
 * overwrite the restore point and the mark with the current edges.
 */
package com.bririvan.yalebao.ui.widget;

import android.graphics.RectF;

/**
 * 游戏 矩形 
 */
public class GameRectF extends RectF {
	
	/**
	 * xDiff and yDiff hold the unscaled offset summed by translate since the last set, save or
	 * reset.
	 */
	public float xDiff, yDiff , oldLeft , oldTop , oldRight , oldBottom , dingLeft, dingTop , dingRight, dingBottom;
	
	/**矩形移动的宽度比例*/
	public static float widthDif = 1f;
	/**矩形移动的高度比例*/
	public static float heightDif = 1f;
	
	public GameRectF(){
		
	}
	
	/**
	 * Goes through set, so the arguments are multiplied by the current ratios; the no-argument
	 * constructor leaves every field at zero.
	 */
	public GameRectF(float left, float top, float right, float bottom){
		set(left, top, right, bottom);
	}
	
	public GameRectF (GameRectF gameRectF){
		left = gameRectF.left;
		top = gameRectF.top;
		right = gameRectF.right;
		bottom = gameRectF.bottom;
		
		oldLeft = gameRectF.oldLeft;
		oldTop = gameRectF.oldTop;
		oldRight = gameRectF.oldRight;
		oldBottom = gameRectF.oldBottom;
		
		dingLeft = gameRectF.dingLeft;
		dingTop = gameRectF.dingTop;
		dingRight = gameRectF.dingRight;
		dingBottom = gameRectF.dingBottom;
		
		xDiff = gameRectF.xDiff;
		yDiff = gameRectF.yDiff;
	}
	
	public void translate(float xDiff,float yDiff){
		// With widthDif at 2, translate(3, 0) moves left and right by 6 but adds only 3 to xDiff.
		this.left += GameRectF.widthDif * xDiff;
		this.right += GameRectF.widthDif * xDiff;
		this.top += GameRectF.heightDif * yDiff;
		this.bottom += GameRectF.heightDif * yDiff;
		
		this.xDiff += xDiff;
		this.yDiff += yDiff;
	}
	
	@Override
	public void set(float left,float top,float right,float bottom){
		this.left = left * widthDif;
		this.top = top * heightDif;
		this.right = right * widthDif;
		this.bottom = bottom * heightDif;
		
		oldLeft = this.left;
		oldTop = this.top;
		oldRight = this.right;
		oldBottom = this.bottom;
		dingLeft = this.left;
		dingTop = this.top;
		dingRight = this.right;
		dingBottom = this.bottom;
		
		xDiff = 0f;
		yDiff = 0f;
	}
	
	public void reset(){
		this.left = oldLeft;
		this.top = oldTop;
		this.right = oldRight;
		this.bottom = oldBottom;
		
		xDiff = 0f;
		yDiff = 0f;
	}
	
	/**
	 * Keeps the centre: width 10 with scale 1.5 becomes 15 around the same centre; the result is
	 * divided by the ratios, since set applies them again.
	 */
	public void scale(float scale){
		float width = width() * scale;
		float height = height() * scale;
		float x = centerX();
		float y = centerY();
		set( (x - width / 2) / widthDif , (y - height / 2) / heightDif , (x + width / 2) / widthDif , (y + height / 2) / heightDif );
	}
	
	public void save(){
		this.oldLeft = this.left;
		this.oldTop = this.top;
		this.oldRight = this.right;
		this.oldBottom = this.bottom;
		xDiff = 0f;
		yDiff = 0f;
	}
	
	public void ding(){
		this.dingLeft = this.left;
		this.dingTop = this.top;
		this.dingRight = this.right;
		this.dingBottom = this.bottom;
	}
}
