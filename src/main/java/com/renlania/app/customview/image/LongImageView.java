/*
 * Shows a very tall or wide image by decoding only a window of it, so the whole bitmap is never
 * held in memory. setImageLocalPath or setInputStream creates a BitmapRegionDecoder. onMeasure
 * then calls resetView, which sizes region (in image pixels) to at most the view and sets
 * imageMatrix to scale it by 2 and center it, and loadRegion decodes that window. A drag turns
 * screen pixels into image pixels, shifts region inside the image bounds and decodes again.
 * Lifting the finger starts a decaying fling in onDraw. A single tap broadcasts a quit intent
 * after 300 ms unless a second tap within 600 ms cancels it and toggles the scale.
 */
package com.renlania.app.customview.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renlania.app.util.Logger;
import com.renlania.app.customview.ScrollImageView.MultiTouchEvent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class LongImageView extends ImageView {


	private String logTag = "LongImageView";

	private boolean needsLayout;

	PointF lastTouch = new PointF();
	float scale;
	float zoomScale;
	float fitScale;
	PointF midPoint = new PointF();
	PointF downPoint = new PointF();
	private boolean zoomToOriginalSize;

	private static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();
	static {
		// RGB_565 uses 2 bytes per pixel with no alpha, which halves the memory of each decoded
		// window compared with ARGB_8888.
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	private Context context;
	Matrix imageMatrix = new Matrix();

	private int viewWidth;
	private int viewHeight;
	/** 当前截取区域位图的宽高 */
	private int regionWidth;
	private int regionHeight;
	/** 图片大小 */
	private int bitmapWidth, bitmapHeight;
	private BitmapRegionDecoder decoder;
	/**
	 * The rectangle is in image pixel coordinates, not view coordinates.
	 */
	private volatile Rect region = new Rect();
	private Timer timer;

	private Handler quitHandler = new Handler();

	/**
	 * Runs on the Timer thread once the single-tap delay has passed.
	 */
	private class QuitTimerTask extends TimerTask {
		public void run() {
			quitHandler.sendEmptyMessage(0);
			Intent intent = new Intent();
			intent.setAction("com.renlania.app.imamge_quit");
			context.sendBroadcast(intent);
		}
	}

	private double distance(PointF p1, PointF p2) {
		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}

	float flingSpeed;
	long lastTapTime;
	long lastMoveTime;
	PointF scrollDelta = new PointF();
	boolean flinging;

	static final int MODE_DEFAULT = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;

	int touchMode;
	float pinchSpacing;

	private float getPinchSpacing(MultiTouchEvent e) {
		float x = e.getPointerX(0) - e.getPointerX(1);
		float y = e.getPointerY(0) - e.getPointerY(1);
		// Returns the squared distance between the two pointers, so the 10.0 threshold in
		// onTouchEvent is about 3.16 pixels of real spacing.
		return (float) Math.floor(x * x + y * y);
	}

	private void resetView() {
		region.left = 0;
		region.top = 0;
		// Example: a 1080x1920 view showing an 800x5000 image gets region 0,0,800,1920.
		region.right = bitmapWidth < viewWidth ? bitmapWidth : viewWidth;
		region.bottom = bitmapHeight < viewHeight ? bitmapHeight : viewHeight;
		scale = 2;
		// A double tap goes from this scale to the original size (1) and back.
		fitScale = scale;
		zoomScale = 1;
		imageMatrix.setScale(scale, scale);
		// Continuing that example at scale 2, the offset is ((1080-1600)/2, (1920-3840)/2) =
		// (-260, -960), which centers the scaled window on the view.
		imageMatrix.postTranslate((viewWidth - region.width() * scale) / 2,
				(viewHeight - region.height() * scale) / 2);
		setImageMatrix(imageMatrix);
		updateEdgeFlags();
	}

	Object scaleListener;

	private void scrollBy(float dx, float dy) {
		Logger.info(logTag, "---checkAndSetTranslate");
		// Screen deltas are divided by scale and truncated to ints. At scale 2, a 30 px drag moves
		// 15 image pixels, while a 1.5 px step moves nothing.
		int localX = (int) (dx / scale);
		int localY = (int) (dy / scale);
		clampRegion(localX, localY);
		updateEdgeFlags();
	}

	/**
	 * A positive dx (finger moving right) moves region left, so the content follows the finger.
	 * Each axis moves only when the image is larger than the view on that axis.
	 */
	private void clampRegion(int dx, int dy) {
		if (bitmapWidth > viewWidth && dx != 0) {
			if (region.left - dx < 0) {
				// Clamps so that left lands exactly at 0. For example, with left 30 and dx 50, dx
				// becomes 30.
				dx = region.left;
			}

			if (region.right - dx > bitmapWidth) {
				dx = region.right - bitmapWidth;
			}
			region.offset(-dx, 0);
		}
		if (bitmapHeight > viewHeight && dy != 0) {
			if (region.top - dy < 0) {
				dy = region.top;
			}

			if (region.bottom - dy > bitmapHeight) {
				dy = region.bottom - bitmapHeight;
			}
			region.offset(0, -dy);
		}
		// Decodes again even when neither axis moved, as after a double-tap zoom.
		loadRegion();
	}

	private void computeMidPoint(PointF point, MultiTouchEvent e) {
		float x = e.getPointerX(0) + e.getPointerX(1);
		float y = e.getPointerY(0) + e.getPointerY(1);
		point.set(x / 2, y / 2);
	}

	private void loadRegion() {
		if (region == null) {
			Logger.error(logTag, "原始图片为null");
			return;
		}
		Logger.error(logTag, "截取图片mRect:" + region);
		Bitmap bitmap = null;
		try {
			// If no decoder has been set, this throws inside the try and is logged below as a null
			// result.
			bitmap = decoder.decodeRegion(region, DECODE_OPTIONS);
		} catch (Exception e) {
			// 解码失败时bitmap保持为null
		}
		if (bitmap != null) {
			regionWidth = bitmap.getWidth();
			regionHeight = bitmap.getHeight();
			Logger.debug(logTag, region + "setImageBitmap截取图片 " + regionWidth + "*"
					+ regionHeight + " " + bitmap.toString());
			super.setImageBitmap(bitmap);
			setImageMatrix(imageMatrix);
		} else {
			Logger.error(logTag, "截取图片为null");
		}
	}

	public boolean atLeftEdge;
	public boolean atTopEdge;
	public boolean atRightEdge;
	public boolean atBottomEdge;

	/**
	 * Each flag reports whether region touches that border of the image.
	 */
	private void updateEdgeFlags() {
		atRightEdge = false;
		atBottomEdge = false;
		atTopEdge = false;
		atLeftEdge = false;
		if (region.top <= 0) {
			atTopEdge = true;
		}
		// 竖图
		if (region.bottom >= bitmapHeight) {
			atBottomEdge = true;
		}

		if (region.left <= 0) {
			atLeftEdge = true;
		}
		// 横图
		if (region.right >= bitmapWidth) {
			atRightEdge = true;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (flinging) {
			// scrollDelta is the last drag step and flingSpeed is in pixels per millisecond, so
			// each frame repeats the step scaled by that speed.
			float dx = scrollDelta.x * flingSpeed;
			float dy = scrollDelta.y * flingSpeed;
			if (dx > viewWidth || dy > viewHeight) {
				return;
			}
			// The speed decays by 10% per frame, and the fling stops once both components fall
			// below 0.1 pixel.
			flingSpeed *= 0.9f;
			if (Math.abs(dx) < 0.1 && Math.abs(dy) < 0.1) {
				return;
			}
			scrollBy(dx, dy);
			setImageMatrix(imageMatrix);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Logger.debug(logTag, "--------onMeasure--------");
		// 控件自身宽高
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// Every measure pass resets the position and scale to the centered starting view.
		resetView();
		loadRegion();
		needsLayout = false;
	}

	/**
	 * 触屏事件监听和处理 在Activity的dispatchTouchEvent->getWindow().superDispatchTouchEvent
	 * ->DecorView的dispatchTouchEvent->超类ViewGroup的dispatchTouchEvent
	 * 调用onInterceptTouchEvent，然后调用onTouchEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug(logTag, logTag + "：onTouchEvent");
		// 获取触摸屏幕中心的X轴坐标和Y轴坐标
		MultiTouchEvent touch = MultiTouchEvent.wrap(event);
		PointF point = new PointF(touch.getX(), touch.getY());
		// 通过按位与运算屏蔽对多点触摸的判断——>获取到操作类型
		switch (touch.getAction() & MotionEvent.ACTION_MASK) {
		// 手指按下屏幕时候触发，对于多点触摸，只执行一次，后面的不管按几个点，都不会触发
		case MotionEvent.ACTION_DOWN:
			flinging = false;
			lastTouch.set(point.x, point.y);
			downPoint.set(lastTouch);
			touchMode = MODE_DRAG;
			Logger.verbose(logTag, "第一个手指按下：模式为拖拽");
			break;
		// 手指离开屏幕时候触发(最后一个手指离开屏幕) 一次
		case MotionEvent.ACTION_UP:
			flinging = true;
			touchMode = MODE_DEFAULT;

			int ox = (int) Math.abs(touch.getX() - downPoint.x);
			int oy = (int) Math.abs(touch.getY() - downPoint.y);
			// A release within 10 pixels of the press on both axes counts as a tap.
			if (ox < 10 && oy < 10) {
				long time = System.currentTimeMillis();
				if (time - lastTapTime <= 600) // 双击
				{
					if (timer != null) {
						timer.cancel();
					}
					// Toggles between fitScale (2) and the original size (1). Going from 2 to 1
					// applies a factor of 0.5 around the view center; going back applies a factor
					// of 2 around the tap point.
					if (scale == 1) {
						float newScale = fitScale;
						imageMatrix.postScale(newScale / scale, newScale
								/ scale, downPoint.x, downPoint.y);
						scale = newScale;
					} else {
						float newScale = zoomScale;
						imageMatrix.postScale(newScale / scale, newScale
								/ scale, viewWidth / 2, viewHeight / 2);
						scale = newScale;
					}
					scrollBy(0, 0);
					// Zeroing the time keeps a third quick tap from counting as another double
					// tap.
					lastTapTime = 0;
				} else {
					lastTapTime = time;
					// 这里启动一个定时器，在过了双击的允许间隔时间之后，发送退出广播
					// 如果在间隔内再次点击（双击），则取消定时器
					timer = new Timer();
					// The quit broadcast waits 300 ms so that a following tap can cancel it.
					timer.schedule(new QuitTimerTask(), 300);
				}
				if (scale == zoomScale) {
				}
			}
			break;
		// 当屏幕上已经有一个点被按住，此时再按下其他点时触发，多次触发.
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchSpacing = getPinchSpacing(touch);
			if (pinchSpacing > 10.0F) {
				computeMidPoint(midPoint, touch);
				touchMode = MODE_ZOOM;
			}
			break;
		// 当屏幕上有多个点被按住，松开其中一个点时触发（即非最后一个点被放开时）
		case MotionEvent.ACTION_POINTER_UP:
			// Stops dragging until the next ACTION_DOWN, so the finger left on the screen does not
			// jump the image.
			touchMode = MODE_DEFAULT;
			flingSpeed = 0;
			pinchSpacing = getPinchSpacing(touch);
			break;
		// 手指在屏幕上滑动时触发
		case MotionEvent.ACTION_MOVE:
			flinging = false;
			if (touchMode == MODE_DRAG) {
				Logger.verbose(logTag, "手指滑动，是拖动");
				float dx = point.x - lastTouch.x;
				float dy = point.y - lastTouch.y;
				final long time = System.currentTimeMillis();
				final double distance = distance(point, lastTouch);
				// Example: 20 pixels moved in 16 ms gives 20/16*0.9 = 1.125 pixels per
				// millisecond.
				flingSpeed = (float) distance / (time - lastMoveTime) * 0.9f;
				lastMoveTime = time;
				scrollDelta.set(dx, dy);
				lastTouch.set(point.x, point.y);
				scrollBy(dx, dy);
			} else if (scaleListener == null) {
				if (touchMode == MODE_ZOOM) {
					Logger.error(logTag, "低版本中缩放处理");
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		setImageMatrix(imageMatrix);
		invalidate();
		return true;
	}

	/**
	 * Only creates the decoder; the window is decoded on the next onMeasure.
	 */
	public void setImageLocalPath(String path) {
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			decoder = BitmapRegionDecoder.newInstance(is, false);
			bitmapWidth = decoder.getWidth();
			bitmapHeight = decoder.getHeight();
			Logger.debug(logTag, decoder + "设置图片长图宽高" + bitmapWidth + "*"
					+ bitmapHeight);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setInputStream(InputStream is) {
		try {
			// Unlike setImageLocalPath, this decodes a window at once and closes the caller's
			// stream when done.
			decoder = BitmapRegionDecoder.newInstance(is, false);
			bitmapWidth = decoder.getWidth();
			bitmapHeight = decoder.getHeight();
			Logger.debug(logTag, decoder + "设置图片长图宽高" + bitmapWidth + "*"
					+ bitmapHeight);
			loadRegion();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setZoomToOriginalSize(boolean flag) {
		this.zoomToOriginalSize = flag;
	}

	View.OnClickListener clickListener;

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Keeps the listener in a field instead of passing it to View, so the platform's click
		// dispatch never receives it.
		clickListener = l;
	}

	public LongImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
