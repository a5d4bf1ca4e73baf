/*
 * Grid that measures every row at full height and ignores touches, leaving scrolling to whatever
 * contains it.
 */
package com.renlania.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs,defStyle);
	}
	
	public MyGridView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public MyGridView(Context context){
		super(context);
	}
	
	@Override
	protected void	onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// A spec size has 30 bits, so shifting right by two gives a near-maximal AT_MOST limit and
		// the grid measures as tall as all its rows.
		int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returning false skips GridView's own touch handling, including scrolling, and leaves the
		// event unconsumed.
		return false;
	}
	
}
