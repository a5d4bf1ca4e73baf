/*
 * Shows a web page in a ProgressWebView whose address comes from the "web_url" intent extra.
 * initLayout sets the content view, binds the icons, configures the WebView and its client, and
 * then loads the page. Addresses on the app's own hosts are sent with extra request headers and
 * hide the back/forward/refresh row. Any other address shows that row plus a right icon that
 * offers copy or open-in-browser. Links clicked inside the page go to UrlHandler first, and a load
 * error swaps in a bundled offline page.
 */
package com.renlania.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.util.AppUtils;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Toaster;
import com.renlania.app.util.UrlHandler;
import com.renlania.mylibrary.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示页面的界面
 */
public class WebActivity extends BaseActivity {
	@Bind(R.id.iv_draw_back)
	ImageView ivDrawBack;
	@Bind(R.id.iv_go_ahead)
	ImageView ivGoAhead;
	@Bind(R.id.iv_refresh)
	ImageView ivRefresh;
	@Bind(R.id.ll_web_btn)
	LinearLayout llWebBtn;
	private ProgressWebView webView;
	private WebSettings webSettings;
	private UrlHandler urlHandler;
	private ImageView rightIcon;

	/**
	 * Starts a new WebActivity on the account management page, which matches the own-host
	 * prefixes, so that screen also sends headers and hides the button row.
	 */
	private void openAccountManage(View v) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("web_url", "https://www.appsite.example/home/account_manage");
		startActivity(intent);
	}

	@OnClick({R.id.iv_draw_back, R.id.iv_go_ahead, R.id.iv_refresh})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_draw_back:
				webView.goBack();// 返回前一个页面
				break;
			case R.id.iv_go_ahead:
				webView.goForward();
				break;
			case R.id.iv_refresh:
				webView.reload();// 刷新当前
				break;
		}
		// The icons are refreshed after every press, so each arrow shows its normal or greyed
		// drawable depending on whether the history allows that direction.
		if (webView.canGoBack()) {
			ivDrawBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_draw_back_normal));
		} else {
			ivDrawBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_draw_back_unclick));
		}

		if (webView.canGoForward()) {
			ivGoAhead.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_go_ahead_normal));
		} else {
			ivGoAhead.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_go_ahead_unclick));
		}
	}

	final void showUrlMenu(final String url, View v) {
		ListDialog listDialog = new ListDialog() {
			@Override
			protected void onItemSelected(int position, String... items) {
				// Positions follow the item order passed to createDialog below: 0 copies the
				// address to the clipboard and 1 hands it to whatever app handles ACTION_VIEW.
				switch (position) {
					case 0:
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(url);
						Toaster.showToast("复制成功");
						break;
					case 1:
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						break;
				}
			}
		};

		listDialog.createDialog(this, new String[]{"复制", "用浏览器打开"});
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_refresh_webview);
		ButterKnife.bind(this);

		final String webUrl = getIntent().getStringExtra("web_url");
		webView = (ProgressWebView) findViewById(R.id.refreshWebView);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		urlHandler = new UrlHandler(this);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置JavaScript可用
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		setupTitleBar(" ");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				String title = view.getTitle();
				// The title is skipped when it is empty, contains "www" or equals the
				// page-not-found text, so those pages leave the current heading unchanged.
				if (!TextUtils.isEmpty(title) && !title.contains("www") && !"找不到网页".equals(title)) {
					titleView.setText(title);
				}

				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failed page is replaced by a bundled asset loaded in the same view, instead
				// of the WebView's own error page.
				view.loadUrl("file:///android_asset/no_network.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Logger.info("xxx", "web_url:" + url);
				// Returning true stops the WebView from loading the address itself once UrlHandler
				// has dealt with it; otherwise the default behaviour decides.
				if (urlHandler.handleUrl(url, false)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});


		String url = getIntent().getStringExtra("web_url");
		Map<String, String> headers = new HashMap<String, String>();

		// Only addresses starting with one of these three prefixes get headers. Everything else,
		// including a missing extra, takes the else branch and is loaded with an empty header map.
		if (webUrl != null && (webUrl.startsWith("https://www.appsite.example/") ||
				webUrl.startsWith("https://api.appsite.example/") || webUrl.startsWith("http://www.appsite.example/"))) {
			// The token header is sent only over https, so the plain-http prefix still gets the
			// client and version headers but never the token.
			if (webUrl.startsWith("https://")) {
				headers.put("token", token);
			}
			headers.put("myclient", "android");
			headers.put("myversion", AppUtils.getVersionName(context));
			llWebBtn.setVisibility(View.GONE);

			// On the profit page the title bar's menu text becomes an account management entry
			// that opens another WebActivity.
			if (webUrl.contains("https://www.appsite.example/home/my_profit_m")) {
				menuView.setText("账户管理");
				menuView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openAccountManage(v);
					}
				});
			}
		} else {
			llWebBtn.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUrlMenu(webUrl, v);
				}
			});
		}
		Logger.warn(tag, "web_url:" + url);
		webView.loadUrl(url, headers);
	}
}
