/*
 * Shows one publisher's profile page: header details, a feed list with pull-to-refresh and paging,
 * and buttons to follow, pay to subscribe, pick categories and choose whether to receive pushes.
 * initLayout sets up the views, then either binds a PuberInfo passed in the intent or fetches one
 * by id. Binding the profile starts the first feed page and the subscription-status request, and
 * the OrderInfo that request returns gates the follow and fee buttons. Most server calls are
 * ApiRequest subclasses whose onSuccess updates fields and views, so orderInfo, priceInfo,
 * cateList and selectedCates fill in asynchronously. The category popup is built once and reused,
 * while the fee popup is rebuilt on each show.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlania.app.R;
import com.renlania.app.adapter.FeedsAdapter;
import com.renlania.app.customview.LineBreakLayout;
import com.renlania.app.customview.MyListView;
import com.renlania.app.entity.CateInfo;
import com.renlania.app.entity.FeedInfo;
import com.renlania.app.entity.OrderInfo;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.entity.PuberPriceInfo;
import com.renlania.app.entity.PuberPriceInfo.PriceInfoBean.PayBean;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberPriceRequest;
import com.renlania.app.net.SubWeightChangeRequest;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.Logger;
import com.renlania.app.util.ShareHelper;
import com.renlania.app.util.Toaster;
import com.renlania.mylibrary.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubHomeActivity extends BaseActivity implements XListView.XListViewListener {
    @Bind(R.id.xlist)
    XListView xlist;//定义listview
    private String puberId;
    @Bind(R.id.iv_nodata)
    ImageView ivNodata;
    @Bind(R.id.tv_nodata)
    TextView tvNodata;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.iv_userhead)
    ImageView ivUserhead;
    @Bind(R.id.tv_userName)
    TextView tvUserName;
    @Bind(R.id.iv_gender)
    ImageView ivGender;
    @Bind(R.id.tv_subNum)
    TextView tvSubNum;
    @Bind(R.id.tv_Sub)
    TextView tvSub;
    @Bind(R.id.tv_fee_sub)
    TextView tvFeeSub;
    @Bind(R.id.tv_userSign)
    TextView tvUserSign;
    private FeedsAdapter feedsAdapter; // 定义适配器对象
    /**
     * Sent as max_cursor on refresh. Nothing in this class reassigns it, so every refresh asks
     * with "0".
     */
    private String maxCursor = "0";
    /**
     * Set from the min_cursor of each feed response and sent back on load-more; it is null until
     * the first page has arrived.
     */
    private String minCursor;
    @Bind(R.id.myLv)
    MyListView myLv;
    /**
     * Subscription status from is_sub. The follow and fee clicks do nothing while it is null, and
     * the update methods write 1 or -1 into its flags.
     */
    private OrderInfo orderInfo;//关注信息
    private PuberInfo puberInfo;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    /**
     * Cached price tiers, fetched on the first fee tap and reused for later ones.
     */
    private PuberPriceInfo priceInfo;
    /**
     * Category popup, created on its first show and kept for reuse.
     */
    private PopupWindow cateWindow;
    @Bind(R.id.ll_set_cates)
    LinearLayout llSetCates;

    @Bind(R.id.ll_nick)
    LinearLayout llNick;
    @Bind(R.id.ll_sub)
    LinearLayout llSub;
    @Bind(R.id.iv_set_cates)
    ImageView ivSetCates;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.tv_set_cates)
    TextView tvSetCates;
    private int selectedIndex = -1;
    /**
     * Categories from get_puber_cates. The list is replaced as a whole when the response parses
     * and stays empty before that.
     */
    private List<CateInfo> cateList = new ArrayList<>();

    @Override
    public void initLayout() {
        // The page is an XListView whose header holds the whole profile layout. Feeds are shown by
        // myLv inside that header, while xlist itself gets no adapter, so xlist only supplies the
        // pull-to-refresh and load-more callbacks.
        setContentView(R.layout.layout_xlistview_noheader);
        xlist = (XListView) findViewById(R.id.xlist);
        View headerViews = View.inflate(context, R.layout.activity_sub_home, null);
        xlist.addHeaderView(headerViews);
        xlist.setPullLoadEnable(true);
        xlist.setXListViewListener(this);
        // Must come after setContentView so the ids can be found. The fields used below (tvNodata,
        // myLv, tvSub and the others) stay null until this runs.
        ButterKnife.bind(this);
        puberInfo = (PuberInfo) getIntent().getSerializableExtra("puberInfo");
        feedsAdapter = new FeedsAdapter(this, token);
        xlist.setAdapter(null);
        tvNodata.setText(getString(R.string.no_content));
        myLv.setAdapter(feedsAdapter);
        ImageView imgNoData = (ImageView) findViewById(R.id.iv_nodata);
        imgNoData.setImageDrawable(getResources().getDrawable(R.drawable.icon_nodata_content));
        // A PuberInfo passed in the intent is shown at once. Otherwise only an id is expected and
        // the profile is fetched, so the feeds and subscription status start later, from
        // loadPuberInfo's callback.
        if (puberInfo != null) {
            puberId = puberInfo.getId();
            bindPuberInfo();
        } else {
            puberId = getIntent().getStringExtra("puberId");
            loadPuberInfo(puberId);
        }
        setupTitleBar("");
        // Categories load in parallel with the profile, using the puberId that both branches above
        // set first.
        loadCates();
        tvSub.setOnClickListener(this::onSubClick);
        tvFeeSub.setOnClickListener(this::onFeeClick);
        llSetCates.setOnClickListener(this::onCateClick);
        ivUserhead.setOnClickListener(this::openHeadImage);
        ivShare.setOnClickListener(this::shareProfile);
    }

    /**
     * Fetches the publisher's categories into cateList and seeds selectedCates with those the user
     * already follows (is_sub 1). A parse failure is only printed, and cateList keeps its previous
     * value.
     */
    private void loadCates() {
        new ApiRequest("https://api.service.example/pubapi1/get_puber_cates?", HttpMethod.GET, "user_id", puberId) {
            @Override
            public void onSuccess(String s) {
                Logger.info(SubHomeActivity.this.tag, "data:" + s);
                try {
                    Gson mgson = new Gson();
                    cateList = mgson.fromJson(s, new TypeToken<ArrayList<CateInfo>>() {
                    }.getType());
                    // selectedCates is appended to, never cleared. That holds only because this is
                    // called once, from initLayout. It keeps the same instances as cateList, so
                    // contains and remove in the popup find them.
                    for (CateInfo cateInfo : cateList) {
                        if (cateInfo.getIs_sub() == 1) {
                            selectedCates.add(cateInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Fetches the profile by id and hands it straight to bindPuberInfo, which then starts the feed
     * and status requests.
     */
    private void loadPuberInfo(String puberId) {
        new ApiRequest("https://api.service.example/pubapi1/get_user_pub_info?", HttpMethod.GET, "user_id", puberId, "token", token) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                puberInfo = gson.fromJson(s, PuberInfo.class);
                bindPuberInfo();
            }
        };
    }

    /**
     * Fills the header from puberInfo and then starts the feed and subscription-status requests,
     * so both run only once a profile exists.
     */
    private void bindPuberInfo() {
        ImageLoader.getInstance().displayImage(puberInfo.getHead_img(), ivUserhead, ImageOptions.optionsForResource(R.drawable.default_head));
        tvUserName.setText(puberInfo.getNick());
        tvSubNum.setText(puberInfo.getSuber_num());
        tvUserSign.setText(puberInfo.getInfo());
        // The head image is reused as the background picture.
        AppUtils.loadImage(puberInfo.getHead_img(), sdvBg);
        // Any gender other than exactly "Male", including null, shows the woman icon.
        if ("Male".equals(puberInfo.getGender())) {
            ivGender.setImageResource(R.drawable.ic_gender_man);
        } else {
            ivGender.setImageResource(R.drawable.ic_gender_woman);
        }
        // Non-paying publishers hide the fee button with INVISIBLE, which keeps its space in the
        // row.
        if (!"1".equals(puberInfo.getIs_pay_puber())) {
            tvFeeSub.setVisibility(View.INVISIBLE);
        }
        loadFeeds(true);
        checkSubStatus(puberId);
    }

    /**
     * Fetches price tiers for onFeeClick. The result is cached in priceInfo either way, and the
     * popup opens from the callback only when a non-null PuberPriceInfo arrives.
     */
    private void loadPriceInfo() {
        new PuberPriceRequest("puber_id", puberId) {

            @Override
            public void onPuberPriceLoaded(PuberPriceInfo priceInfo) {
                SubHomeActivity.this.priceInfo = priceInfo;
                if (priceInfo != null) {
                    showFeePopup(SubHomeActivity.this);
                }
            }
        };
    }

    /**
     * refresh true sends max_cursor with maxCursor ("0"); false sends min_cursor with the last
     * minCursor. For example, if the previous response held min_cursor 120, load-more sends
     * min_cursor=120. The same flag is passed on to refreshFeeds.
     */
    private void loadFeeds(final boolean refresh) {
        final String cursorName = refresh ? "max_cursor" : "min_cursor";
        final String cursorValue = refresh ? maxCursor : minCursor;
        new ApiRequest("https://api.service.example/pubapi1/get_puber_feeds?", HttpMethod.GET, cursorName, cursorValue, "user_id", puberId, "token", token) {
            @Override
            public void onSuccess(String s) {
                Logger.debug(SubHomeActivity.this.tag, "data:" + s);
                // The empty view is attached only after a response arrives, so the no-data block
                // does not take over while the first page loads.
                myLv.setEmptyView(findViewById(R.id.ll_nodata));
                try {
                    Logger.error(SubHomeActivity.this.tag, "url:https://api.service.example/pubapi1/get_puber_feeds??" + cursorName + "=" + cursorValue + "     feed:" + s);
                    Gson mgson = new Gson();
                    JSONObject jsonObject = new JSONObject(s);
                    // minCursor is updated before the feeds are parsed, so a response whose feeds
                    // fail to parse still moves the paging cursor.
                    minCursor = jsonObject.getString("min_cursor");
                    List<FeedInfo> feedInfos = mgson.fromJson(jsonObject.getString("feeds"), new TypeToken<ArrayList<FeedInfo>>() {
                    }.getType());
                    Logger.error(SubHomeActivity.this.tag, "feedInfos:" + feedInfos + "    size:" + feedInfos.size());
                    feedsAdapter.refreshFeeds(refresh, feedInfos);
                    // An empty page is still passed to the adapter, and then a no-more-data toast
                    // is shown.
                    if (feedInfos.size() == 0) {
                        Toaster.showToast("没有数据了");
                    }
                } catch (Exception e) {
                    Logger.error(SubHomeActivity.this.tag, "feed获取失败:" + e.toString());
                }
            }
        };
    }

    /**
     * Reads the follow flag, the paid-subscription flag and the push weight into orderInfo, then
     * mirrors them on the buttons and the push label. Until this succeeds, onSubClick and
     * onFeeClick ignore taps.
     */
    private void checkSubStatus(final String puberId) {
        new ApiRequest("https://api.service.example/priapi1/is_sub", HttpMethod.POST, "puber_id", puberId, "token", token) {

            @Override
            public void onSuccess(String s) {
                try {
                    Gson gson = new Gson();
                    orderInfo = gson.fromJson(s, OrderInfo.class);
                    if (orderInfo != null) {
                        // Paid state is applied before free state. Each update hides the category
                        // row only when the other flag is not 1, so the row ends up visible if
                        // either flag is 1.
                        updatePaySubState(orderInfo.getIs_paysub() == 1);
                        updateSubState(orderInfo.getIs_sub() == 1);
                        updatePushText("1".equals(orderInfo.getWeight()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("xxx", "获取订阅信息:" + e.toString());
                }
            }
        };
    }

    final void onCateClick(View v) {
        showCatePopupWindow(this, cateList);
    }

    /**
     * Ignored until subscription status is known. The first tap loads prices and the popup opens
     * from that callback; later taps reuse the cached priceInfo.
     */
    final void onFeeClick(View v) {
        if (orderInfo != null) {
            if (priceInfo != null) {
                showFeePopup(this);
            } else {
                loadPriceInfo();
            }
        }
    }

    /**
     * Toggles the free follow based on orderInfo's is_sub, which the update methods keep in step
     * with the button text.
     */
    final void onSubClick(View v) {
        if (orderInfo != null) {
            if (orderInfo.getIs_sub() == 1) {
                cancelFreeSub(puberId);
            } else {
                freeSub(puberId);
            }
        }
    }

    /**
     * After a follow succeeds, the local weight is set to "1" and the category popup opens. That
     * weight only picks the radio button on the popup's first showing, because the window is built
     * once.
     */
    public void freeSub(final String puberId) {
        new ApiRequest("https://api.service.example/priapi1/free_sub?", HttpMethod.POST, "puber_id", puberId, "token", token) {
            @Override
            public void onSuccess(String s) {
                Toaster.showToast("关注成功");
                updateSubState(true);
                if (orderInfo != null) {
                    orderInfo.setWeight("1");
                }
                showCatePopupWindow(SubHomeActivity.this, cateList);
            }
        };
    }

    /**
     * price arrives as "price_day" from confirmFee. For example, a tier of 30 for 7 days is sent
     * as total_amount 30_7.
     */
    public void paySub(final String puberId, final String price) {
        Logger.info("xxx", "url:https://api.service.example/priapi1/pay_sub?total_amount=" + price + "&puber_id=" + puberId);
        new ApiRequest("https://api.service.example/priapi1/pay_sub", HttpMethod.POST, "puber_id", puberId, "total_amount", price, "token", token) {

            @Override
            public void onSuccess(String s) {
                Toaster.showToast("订阅成功");
                updatePaySubState(true);
                if (orderInfo != null) {
                    orderInfo.setWeight("1");
                }
                showCatePopupWindow(SubHomeActivity.this, cateList);
            }
        };
    }

    /**
     * Only the free follow is cleared. The paid flag is untouched, so the category row stays
     * visible if a paid subscription remains.
     */
    private void cancelFreeSub(String puberId) {
        new ApiRequest("https://api.service.example/priapi1/cancel_free_sub", HttpMethod.POST, "puber_id", puberId) {
            @Override
            public void onSuccess(String s) {
                Toaster.showToast("取消成功");
                updateSubState(false);
            }
        };
    }

    /**
     * Writes the flag back into orderInfo (1 or -1) so later clicks read the new state. Needs
     * orderInfo non-null; every path in this class reaches it only after orderInfo is set.
     */
    private void updatePaySubState(boolean isPaySub) {
        if (isPaySub) {
            orderInfo.setIs_paysub(1);
            tvFeeSub.setText("续费");
            llSetCates.setVisibility(View.VISIBLE);
        } else {
            orderInfo.setIs_paysub(-1);
            tvFeeSub.setText("订阅");
            if (orderInfo.getIs_sub() != 1) {
                llSetCates.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of updatePaySubState for the free follow: the category row is hidden only when
     * neither flag is 1.
     */
    private void updateSubState(boolean isFreeSub) {
        if (isFreeSub) {
            orderInfo.setIs_sub(1);
            tvSub.setText("-取消关注");
            llSetCates.setVisibility(View.VISIBLE);
        } else {
            tvSub.setText("关注");
            orderInfo.setIs_sub(-1);
            if (orderInfo.getIs_paysub() != 1) {
                llSetCates.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends one category id. toggleCate calls it for both selecting and deselecting, and the
     * response is not read.
     */
    private void changeSubCates(String cates) {
        new ApiRequest("https://api.service.example/priapi1/change_sub_cates", HttpMethod.POST, "cate_id", cates) {
            @Override
            public void onSuccess(String s) {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);//初始化ButterKnife
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On the first call, builds the popup, shows it, and fills it from orderInfo's weight and the
     * given categories. Every later call just shows the same window, so the tag row reflects
     * cateInfos as they were on that first call.
     */
    public void showCatePopupWindow(Activity activity, List<CateInfo> cateInfos) {
        if (cateWindow == null) {
            View contentView = View.inflate(activity, R.layout.pop_order_level_push, null);
            final RadioButton rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
            final RadioButton rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
            TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            TextView tvCates = (TextView) contentView.findViewById(R.id.tv_cate);
            LineBreakLayout lineBreakLayout = (LineBreakLayout) contentView.findViewById(R.id.ll_tab);
            cateWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cateWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            cateWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cateWindow.setFocusable(true);
            // The window is shown before its contents are set up; the views are filled in while it
            // is on screen.
            cateWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Weight "0" checks reject and "1" checks receive; any other value leaves both
            // unchecked. A null orderInfo throws inside the try, and the exception is only
            // printed.
            try {
                if ("0".equals(orderInfo.getWeight())) {
                    rb1.setChecked(true);
                    updatePushText(false);
                } else if ("1".equals(orderInfo.getWeight())) {
                    rb2.setChecked(true);
                    updatePushText(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rb1.setOnClickListener(this::rejectPush);
            rb2.setOnClickListener(this::receivePush);
            contentView.findViewById(R.id.v_another).setOnClickListener(this::onCateOutsideClick);
            tvConfirm.setOnClickListener(this::dismissCatePopup);
            lineBreakLayout.removeAllViews();
            if (cateInfos != null && cateInfos.size() > 0) {
                LayoutInflater mInflater = LayoutInflater.from(activity);
                for (CateInfo cateInfo : cateInfos) {
                    TextView catesView = (TextView) mInflater.inflate(R.layout.item_biaoqian_default, null);
                    catesView.setText(cateInfo.getName());
                    // A tag starts highlighted when selectedCates holds the same CateInfo, which
                    // loadCates filled from is_sub.
                    if (selectedCates.contains(cateInfo)) {
                        catesView.setSelected(true);
                        catesView.setTextColor(activity.getResources().getColor(R.color.tv_blue));
                    } else {
                        catesView.setSelected(false);
                        catesView.setTextColor(activity.getResources().getColor(R.color.tv_gray));
                    }
                    // Each tag's listener captures its own cateInfo and view, so a tap toggles
                    // just that category.
                    catesView.setOnClickListener(v -> toggleCate(cateInfo, catesView, activity, v));
                    lineBreakLayout.addView(catesView);
                }
                lineBreakLayout.setVisibility(View.VISIBLE);
            } else {
                lineBreakLayout.setVisibility(View.GONE);
                tvCates.setVisibility(View.GONE);
            }
        } else {
            cateWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Sends weight "1" and updates the header label immediately, without waiting for the request's
     * result.
     */
    private void receivePush(View view) {
        new SubWeightChangeRequest(puberId, "1");
        updatePushText(true);
    }

    /**
     * Same as receivePush but with weight "0", switching the label to the blocked state.
     */
    private void rejectPush(View view) {
        new SubWeightChangeRequest(puberId, "0");
        updatePushText(false);
    }

    /**
     * Sets the header label and icon for the push choice: blue for receive, red for block.
     */
    private void updatePushText(boolean isReceive) {
        if (isReceive) {
            tvSetCates.setText("接受信息");
            tvSetCates.setTextColor(getColor(R.color.tv_blue));
            ivSetCates.setImageDrawable(getDrawable(R.drawable.ic_subhome_receive_push_select));
        } else {
            tvSetCates.setText("屏蔽信息");
            tvSetCates.setTextColor(getColor(R.color.red_normal));
            ivSetCates.setImageDrawable(getDrawable(R.drawable.ic_subhome_reject_push_select));
        }
    }

    /**
     * Does nothing until the profile is loaded. Shares the nickname, bio and head image with a
     * link built from puberId.
     */
    private void shareProfile(View v) {
        if (puberInfo != null) {
            String shareUrl = "https://www.service.example/puber/personal_detail?id=" + puberId;
            new ShareHelper(context, puberInfo.getNick() + "的推送号", puberInfo.getInfo(), puberInfo.getHead_img(), shareUrl).share();
        }
    }

    /**
     * Opens the head image full size in GalleryUrlActivity through the img extra; taps are ignored
     * before the profile is loaded.
     */
    private void openHeadImage(View v) {
        if (puberInfo != null) {
            Intent intent = new Intent(context, GalleryUrlActivity.class);
            intent.putExtra("img", puberInfo.getHead_img());
            context.startActivity(intent);
        }
    }

    /**
     * Pull-down reloads from the first page, and pull-up below asks for the page after minCursor.
     */
    @Override
    public void onRefresh() {
        loadFeeds(true);
    }

    @Override
    public void onLoadMore() {
        loadFeeds(false);
    }

    /**
     * Builds a new popup on every call, with four tier buttons labelled from priceInfo. It reads
     * the first four PayBeans by index, so priceInfo must be set and its price list needs at least
     * four entries.
     */
    public void showFeePopup(final Activity activity) {
        View contentView = View.inflate(activity, R.layout.pop_sub_fee, null);
        List<RadioButton> feeViews = new ArrayList<>();
        final RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup_fee);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        final TextView tvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        feeViews.add((RadioButton) contentView.findViewById(R.id.rb_fee1));
        feeViews.add((RadioButton) contentView.findViewById(R.id.rb_fee2));
        feeViews.add((RadioButton) contentView.findViewById(R.id.rb_fee3));
        feeViews.add((RadioButton) contentView.findViewById(R.id.rb_fee4));

        final List<PayBean> level_info = priceInfo.getPrice_info().getPayBeanList();
        for (int i = 0; i < 4; i++) {
            feeViews.get(i).setText(level_info.get(i).getPrice() + "推币\n" + level_info.get(i).getDay() + "天");
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A single-element array lets the listener and the confirm lambda share and change the
        // chosen index. It starts at 0, matching the price label set below.
        final int[] position = {0};
        tvPrice.setText("应付 " + level_info.get(0).getPrice() + " 推币");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a tier index. For example, rb_fee3 gives 2, and the
                // label then shows the third tier's price. An unknown id keeps the previous index.
                switch (checkedId) {
                    case R.id.rb_fee1:
                        position[0] = 0;
                        break;
                    case R.id.rb_fee2:
                        position[0] = 1;
                        break;
                    case R.id.rb_fee3:
                        position[0] = 2;
                        break;
                    case R.id.rb_fee4:
                        position[0] = 3;
                        break;
                }
                tvPrice.setText("应付 " + level_info.get(position[0]).getPrice() + " 推币");

            }
        });
        contentView.findViewById(R.id.v_another).setOnClickListener(v -> dismissWindow(popupWindow, v));
        // Confirm reads position at tap time, so it pays for whichever tier was checked last.
        tvConfirm.setOnClickListener(v -> confirmFee(popupWindow, level_info, position, v));
    }

    /**
     * Closes the popup and pays for the chosen tier, joining its price and days with an
     * underscore.
     */
    void confirmFee(PopupWindow popupWindow, List<PayBean> level_info, int[] position, View v) {
        popupWindow.dismiss();
        paySub(puberId, level_info.get(position[0]).getPrice() + "_" + level_info.get(position[0]).getDay());
    }

    /**
     * Tapping the area marked v_another closes the category popup, the same as confirm does.
     */
    private void onCateOutsideClick(View v) {
        cateWindow.dismiss();
    }

    private void dismissCatePopup(View v) {
        cateWindow.dismiss();
    }

    /**
     * Static helper for the fee popup's outside area, since that popup is not kept in a field.
     */
    static void dismissWindow(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
    }

    /**
     * Categories the user follows. toggleCate and the popup's tag colours rely on it holding the
     * same instances as cateList.
     */
    private List<CateInfo> selectedCates = new ArrayList<>();

    /**
     * Sends the change first without waiting for it, then flips the tag's selected state,
     * recolours it, and adds the category to or removes it from selectedCates.
     */
    void toggleCate(CateInfo cateInfo, TextView catesView, Activity activity, View v) {
        changeSubCates(cateInfo.getId());
        catesView.setSelected(!catesView.isSelected());
        if (catesView.isSelected()) {
            catesView.setTextColor(activity.getResources().getColor(R.color.tv_blue));
            selectedCates.add(cateInfo);
        } else {
            catesView.setTextColor(activity.getResources().getColor(R.color.tv_gray));
            selectedCates.remove(cateInfo);
        }
    }
}
