package com.renlania.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renlania.app.R;
import com.renlania.app.util.Logger;

/**
 * 换行排序标签
 */

public class LineBreakLayout extends ViewGroup {

	private int VIEW_MARGIN_LEFT = 20;
	private int VIEW_MARGIN_TOP = 10;

	public LineBreakLayout(Context context) {
		this(context, null);
	}

	public LineBreakLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LineBreakLayout);
		// Index 0 is the horizontal gap and index 1 the vertical gap. The defaults of 60 and 40 px
		// always replace the field initializers, because every constructor ends here.
		VIEW_MARGIN_LEFT = a.getDimensionPixelSize(0, 60);
		VIEW_MARGIN_TOP = a.getDimensionPixelSize(1, 40);
		a.recycle();

		Logger.debug("LineBreakLayout", "VIEW_MARGIN_TOP=" + VIEW_MARGIN_TOP
				+ "   VIEW_MARGIN_LEFT=" + VIEW_MARGIN_LEFT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();
		int row = 0;// which row lay you view relative to parent
		int lengthX = 0; // right position of child relative to parent
		int lengthY =0;
		for (int i = 0; i < count; i++) {
			final View child = this.getChildAt(i);
			// measure(0, 0) is an UNSPECIFIED spec, so each child reports its natural size
			// whatever the row width is.
			child.measure(0, 0);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX += width;
			// Bottom edge of the row: for height 30, gap 40 and row 2, (30 + 40) * 2 + 30 = 170.
			lengthY = (height + VIEW_MARGIN_TOP) * row + height;
			
			// if it can't drawing on a same line , skip to next line
			if (lengthX > r - l - VIEW_MARGIN_LEFT) {
				// Wrapping puts the child at x 0 on the next row. The test compares against the
				// width less one gap, as onMeasure does.
				lengthX = width;
				row++;
				lengthY = (height + VIEW_MARGIN_TOP) * row + height;
			}
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
			
			// The gap is added after every child, so the next child's fit test includes it.
			lengthX = lengthX + VIEW_MARGIN_LEFT;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int count = getChildCount();
		int width = 0;
		int height = 0;
		int row = 1;// number of rows used
		int lengthX = MeasureSpec.getSize(widthMeasureSpec); // the available width
		int lengthY = MeasureSpec.getSize(heightMeasureSpec); // the available height
		int modeheight = MeasureSpec.getMode(heightMeasureSpec);

		// With an EXACTLY height, the given size is kept and no child is measured here.
		if (modeheight != MeasureSpec.EXACTLY) {
			if (count <= 0) {
				lengthY = 0;
			} else {
				int tempX = lengthX;

				for (int i = 0; i < count; i++) {
					View child = getChildAt(i);
					child.measure(0, 0);
					width = child.getMeasuredWidth();
					height = child.getMeasuredHeight();
					if (tempX >= width + VIEW_MARGIN_LEFT) {
						tempX = tempX - width;
					} else {
						row++;
						tempX = lengthX - width;
					}
					tempX = tempX - VIEW_MARGIN_LEFT;
				}

				// For 3 rows, height 30 and gap 40, this is 2 * 40 + 3 * 30 = 170. Height is that
				// of the last child measured.
				lengthY = (row - 1) * VIEW_MARGIN_TOP + row * height;
			}
		}
		setMeasuredDimension(lengthX, lengthY);
	}

   
}
