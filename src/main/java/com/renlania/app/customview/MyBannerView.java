/*
 * Shows a rotating image banner with a title and indicator area, sized from the screen width.
 * initView inflates the layout and binds the child views, so it must run before setBannerData,
 * which would otherwise find banner null. setBannerData gives the image URLs to the banner, which
 * builds an ImageHolder per page to load each URL. A click opens the link at the same position,
 * and page changes go to an optional OnPageSelectedListener.
 */
package com.renlania.app.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renlania.app.R;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.app.util.UrlHandler;

import java.util.List;

@SuppressWarnings("deprecation")
public class MyBannerView extends RelativeLayout {
	public TextView titleView;
	public LinearLayout pointsLayout;
	private Activity activity;
	/**
	 * Read at each page change, so it can be set before or after setBannerData; while it is null,
	 * page changes are ignored.
	 */
	private OnPageSelectedListener pageSelectedListener;
	public ConvenientBanner banner;
	public RelativeLayout adPager;

	public MyBannerView(Context context) {
		super(context);
	}

	public MyBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void initView(final Activity activity) {
		this.activity = activity;
		View.inflate(activity, R.layout.layout_mybanner_view,  this);
		adPager = (RelativeLayout) findViewById(R.id.rl_adPager);
		titleView = (TextView) findViewById(R.id.tv_newstTitle);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
		banner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the resize run on the first layout pass only;
				// otherwise every later layout would replace the params again.
				MyBannerView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				DisplayMetrics metric = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
				// banner height is a quarter of the screen width
				LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// For example, a 1080-pixel-wide display gives a 270-pixel-high banner, whatever
				// size the inflated layout asked for.
				layoutParams.height = metric.widthPixels / 4;
				adPager.setLayoutParams(layoutParams);
				Logger.info("xxx", "width:"+layoutParams.width);
			}
		});
		
	}

	/**
	 * The click handler indexes linkUrls by banner position, so linkUrls needs at least as many
	 * entries as imageUrls.
	 */
	public void setBannerData(List<String> imageUrls,final List<String> linkUrls) {
		// The creator returns a new ImageHolder each time the banner asks, so each page keeps its
		// own ImageView.
		banner.setPages( 
				new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<ImageHolder>() {
			@Override
			public ImageHolder createHolder() {
				return new ImageHolder();
			}
		}, imageUrls).
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {

			}

			@Override
			public void onPageSelected(int i) {
				if (pageSelectedListener != null) {
					pageSelectedListener.onPageSelected(i);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		}).
		setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				String url = linkUrls.get(position);
				Toaster.showToast("dianle"+url);
				new UrlHandler(activity).handleUrl(url, true);
			}
		});
	}

	class ImageHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {

		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// UpdateUI draws into the ImageView kept here, so it relies on createView having run
			// for this holder.
			imageView = new ImageView(context);
			// CENTER_CROP fills the page and crops the overflow, so images of any aspect ratio
			// cover the banner.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String url) {
			ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.defaultOptions());
		}
	}

	public interface OnPageSelectedListener {
		public void onPageSelected(int position);
	}

	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.pageSelectedListener = listener;
	}

}
