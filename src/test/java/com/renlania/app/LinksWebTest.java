/*
 * Tests WebActivity on app pages and on other pages. open starts it with a web_url extra.
 * ShadowWebView exposes the headers, history and reload, back and forward counts, and pages never
 * really load, so loads, errors and link taps are simulated by calling the WebViewClient directly.
 * Links with the renlania scheme are checked by the activity they start and its extras, and the
 * share link through OnekeyShare.lastShown.
 */
package com.renlania.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.app.activity.FeedDetailActivity;
import com.renlania.app.activity.LoginActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.activity.WebActivity;
import com.renlania.app.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: WebActivity and the renlania:// links its pages open through UrlHandler and SchemaParser. */
public class LinksWebTest extends AppHarness {

    private WebActivity open(String url) {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web_url", url)).setup().get();
    }

    private static WebView web(WebActivity activity) {
        return (WebView) activity.findViewById(R.id.refreshWebView);
    }

    private static WebViewClient client(WebActivity activity) {
        return shadowOf(web(activity)).getWebViewClient();
    }

    private static void assertIcon(WebActivity activity, int viewId, int drawableId) {
        ImageView view = (ImageView) activity.findViewById(viewId);
        // getCreatedFromResId identifies which drawable resource the icon currently shows, which
        // is how enabled and disabled states are told apart.
        assertEquals(drawableId, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void appPageGetsHeadersAndAccountMenu() {
        String token = login("wx_1001");
        WebActivity activity = open("https://www.appsite.example/home/my_profit_m");
        ShadowWebView shadow = shadowOf(web(activity));
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        // An https app page gets the stored token along with the myclient and myversion headers.
        assertEquals(token, headers.get("token"));
        assertEquals("android", headers.get("myclient"));
        assertEquals("1.0", headers.get("myversion"));
        // App pages hide the navigation row and show the account menu instead.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_web_btn).getVisibility());

        TextView menu = (TextView) activity.findViewById(R.id.tv_menu);
        assertEquals("账户管理", menu.getText().toString());
        menu.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.appsite.example/home/account_manage", next.getStringExtra("web_url"));
    }

    @Test
    public void appPageOverPlainHttpGetsNoToken() {
        login("wx_1001");
        Map<String, String> headers = shadowOf(web(open("http://www.appsite.example/home/x"))).getLastAdditionalHttpHeaders();
        // Over plain http the token is withheld while the client header is still sent.
        assertNull(headers.get("token"));
        assertEquals("android", headers.get("myclient"));
    }

    @Test
    public void otherPageGetsNavigationRowTitleAndUrlMenu() {
        String url = "https://news.other.example/a";
        WebActivity activity = open(url);
        WebView webView = web(activity);
        ShadowWebView shadow = shadowOf(webView);
        // Pages on other hosts get no extra headers at all, and the navigation row shows.
        assertTrue(shadow.getLastAdditionalHttpHeaders().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_web_btn).getVisibility());

        // the page loads: its title becomes the screen's title (Robolectric's page title is its url)
        shadow.pushEntryToHistory(url);
        client(activity).onPageFinished(webView, url);
        assertEquals(url, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // a second page: back is possible, forward not; after going back forward is
        shadow.pushEntryToHistory("https://news.other.example/b");
        // With two history entries, back is enabled and forward disabled; the icons are checked
        // after the refresh click.
        click(activity, R.id.iv_refresh);
        assertEquals(1, shadow.getReloadInvocations());
        assertIcon(activity, R.id.iv_draw_back, R.drawable.ic_web_draw_back_normal);
        assertIcon(activity, R.id.iv_go_ahead, R.drawable.ic_web_go_ahead_unclick);
        click(activity, R.id.iv_draw_back);
        assertEquals(1, shadow.getGoBackInvocations());
        // After going back, the icons swap: back disabled and forward enabled.
        assertIcon(activity, R.id.iv_draw_back, R.drawable.ic_web_draw_back_unclick);
        assertIcon(activity, R.id.iv_go_ahead, R.drawable.ic_web_go_ahead_normal);
        click(activity, R.id.iv_go_ahead);
        assertEquals(1, shadow.getGoForwardInvocations());

        // the url menu: copy, then open in a browser
        click(activity, R.id.iv_right);
        // Item 0 copies the URL to the clipboard and shows a toast; item 1 below opens it with
        // ACTION_VIEW.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        click(activity, R.id.iv_right);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        // a load error shows the no-network page
        client(activity).onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        // A load error replaces the page with the bundled no_network.html asset.
        assertEquals("file:///android_asset/no_network.html", shadow.getLastLoadedUrl());
    }

    @Test
    public void linksOpenTheirScreens() {
        login("wx_1001");
        WebActivity activity = open("https://news.other.example/a");
        WebView webView = web(activity);
        WebViewClient client = client(activity);

        // true means the app handled the link and the WebView must not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "renlania://feed/?id=301"));
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("301", feed.getStringExtra("feedId"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "renlania://user/?id=2001"));
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2001", user.getStringExtra("puberId"));

        assertTrue(client.shouldOverrideUrlLoading(webView,
                "renlania://share?title=标题&url=https://www.service.example/p&content=正文&img=https://img.service.example/a.jpg"));
        // The share link starts no activity; title, url, content and img come from the query and
        // reach the share dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        OnekeyShare share = OnekeyShare.lastShown;
        assertEquals("https://www.service.example/p", share.getUrl());
        assertEquals("正文", share.getText());
        assertEquals("https://img.service.example/a.jpg", share.getImageUrl());

        assertTrue(client.shouldOverrideUrlLoading(webView, "renlania://user_login"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login link clears the stored token as well as opening LoginActivity.
        assertNull(Prefs.getInstance().getString("token", null));

        // window=new opens a new page; other http links stay in this one
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://news.other.example/b?window=new"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The window=new parameter is removed but the "?" stays, so the new page gets the URL
        // ending in "?".
        assertEquals("https://news.other.example/b?", page.getStringExtra("web_url"));

        // false leaves the link for the WebView to load in the same page, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://news.other.example/c"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
