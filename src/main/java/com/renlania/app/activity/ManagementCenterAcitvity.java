/*
 * Account management screen that shows the current user's counts, avatar, nickname and signature
 * from EntityUtils.getMyInfo, then opens other screens from its entries. initLayout sets the
 * layout, binds views, shows the back button and calls populateInfo. Each tap goes to onClick,
 * which picks the target screen by view id. Some entries open WebActivity with a page address in
 * the "web_url" extra. ButterKnife.unbind in onDestroy clears the bound views.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renlania.app.R;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.ImageOptions;

public class ManagementCenterAcitvity extends BaseActivity {
	
	@Bind(R.id.tv_msgNum)
	TextView tvMsgNum;
	@Bind(R.id.tv_fansNum)
	TextView tvFansNum;
	@Bind(R.id.tv_income_num)
	TextView tvIncomeNum;

	@Bind(R.id.sdv_bg)
	SimpleDraweeView sdvBg;
	@Bind(R.id.iv_head)
	ImageView ivHead;
	@Bind(R.id.tv_nick)
	TextView tvNick;
	@Bind(R.id.tv_userSign)
	TextView tvUserSign;
	@Bind(R.id.iv_back)
	ImageView ivBack;

	@Bind(R.id.ll_fans)
	LinearLayout llFans;
	@Bind(R.id.ll_income)
	LinearLayout llIncome;
	@Bind(R.id.ll_myTshHome)
	LinearLayout llMyTshHome;
	@Bind(R.id.ll_et_cates)
	LinearLayout llEtCates;

	/**
	 * Static, so it is shared by every instance of this screen; populateInfo resets it to zero on
	 * each run.
	 */
	private static int pendingCount = 0;

	/**
	 * Set only when getMyInfo returned a value during populateInfo; the iv_head tap reads its head
	 * image from here.
	 */
	private MyInfo myInfo;


	void closePage(View view) {
		finish();
	}


	/**
	 * getMyInfo is called twice. The first result fills the three counters, and the second fills
	 * the profile views and the myInfo field. A null result leaves that group of views as the
	 * layout set them.
	 */
	private void populateInfo() {
		pendingCount = 0;

		MyInfo myInfo = EntityUtils.getMyInfo();
		if(myInfo!=null){
			tvFansNum.setText(myInfo.getSuber_num());
			tvMsgNum.setText(myInfo.getFeeds_num());
			tvIncomeNum.setText(myInfo.getPuber_coins());
		}

		MyInfo info = EntityUtils.getMyInfo();
		if(info!=null){
			this.myInfo = info;
			ImageLoader.getInstance().displayImage(info.getHead_img(),ivHead, ImageOptions.optionsForResource(R.drawable.default_head));
			tvNick.setText(info.getNick());
			tvUserSign.setText(info.getInfo());	
			// The same head image address is loaded into ivHead and, through AppUtils, into the
			// background view.
			AppUtils.loadImage(info.getHead_img(), sdvBg);
		}

		// The method reference routes the back button to closePage, which finishes this screen.
		ivBack.setOnClickListener(this::closePage);
	}


	@Override
	public void initLayout() {
		setContentView(R.layout.activity_management_center);
		// Binding must come before ivBack and the other fields are used; until then they are null.
		ButterKnife.bind(this);

		ivBack.setVisibility(View.VISIBLE);

		populateInfo();
	}


	@OnClick({R.id.ll_msg, R.id.ll_fans, R.id.ll_income, R.id.ll_myTshHome, R.id.ll_auth,
			R.id.ll_paySetting, R.id.ll_et_cates, R.id.iv_head})
	public void onClick(View view) {
		// The intent variable declared in the iv_head case stays in scope for the later cases,
		// which assign it again.
		switch (view.getId()) {

			case R.id.iv_head:
				Intent intent = new Intent(context, GalleryUrlActivity.class);
				intent.putExtra("img", myInfo.getHead_img());
				context.startActivity(intent);
				break;
			case R.id.ll_msg:
				intent = new Intent(context, MyPubFeedsActivity.class);
				// The whole info object from getMyInfo is passed as the "puberInfo" extra.
				intent.putExtra("puberInfo", EntityUtils.getMyInfo());
				startActivity(intent);
				break;
			case R.id.ll_fans:
				startActivity(new Intent(context, SubNumActivity.class));
				break;
			case R.id.ll_income:
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_url", "https://www.vendor.example/home/my_profit_m");
				startActivity(intent);
				break;
			case R.id.ll_myTshHome:
				intent = new Intent(context, SubHomeActivity.class);
				intent.putExtra("puberId", EntityUtils.getMyInfo().getId());
				startActivity(intent);
				break;
			case R.id.ll_paySetting:
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_url", "https://www.vendor.example/home/set_amount");
				startActivity(intent);
				break;
			case R.id.ll_et_cates:
				startActivity(new Intent(context, EditCateActivity.class));
				break;
			case R.id.ll_auth:
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_url", "https://www.vendor.example/home/user_verify");
				startActivity(intent);
				break;
			case R.id.ll_apikey:
				intent = new Intent(context, WebActivity.class);
				intent.putExtra("web_url", "https://www.vendor.example/puber/api_key_m");
				startActivity(intent);
				break;
		}
	}

	/**
	 * The views are unbound after the superclass has run its own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
}
