/*
 * Opens SubSettingActivity for reader 1005's subscription to publisher 1001 and checks the
 * free-subscription button, the category tags and the push-weight slider. open takes the PuberInfo
 * from the server's own subscription list, so the screen gets the same data the list would pass.
 * The state is read back from the server with cateSub and isSub. The controller is kept so that a
 * test can drive pause and resume.
 */
package com.renlania.app.discover;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.SubSettingActivity;
import com.renlania.app.entity.PuberInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** J12: the subscription settings of one publisher. */
public class SubSettingTest extends AppHarness {

    /**
     * Set by open; weightIsSentOnPauseOnlyWhenChanged uses it to pause and resume the screen.
     */
    private ActivityController<SubSettingActivity> controller;

    /** Reader 1005 and the subscription to 1001 as its subscription list gives it. */
    private SubSettingActivity open() {
        login("wx_1005");
        // Entry 1 of data.users is the second subscription; the assert below fails if that entry
        // is not 1001.
        JsonObject sub = JsonParser.parseString(post("/priapi1/my_puber_list")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("users").get(1).getAsJsonObject();
        PuberInfo puberInfo = new Gson().fromJson(sub, PuberInfo.class);
        assertEquals("1001", puberInfo.getPuber_id());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubSettingActivity.class)
                .putExtra("puberInfo", puberInfo).putExtra("is_sub", 1);
        controller = Robolectric.buildActivity(SubSettingActivity.class, intent).setup();
        waitForCall("/pubapi1/get_puber_cates");
        return controller.get();
    }

    private static TextView tag(SubSettingActivity s, String name) {
        // Casts every touchable under ll_tab to TextView, so any other touchable there would throw
        // a ClassCastException.
        for (View v : s.findViewById(R.id.ll_tab).getTouchables()) {
            if (name.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("no tag " + name);
    }

    private String cateSub(String cateId) {
        // Cuts the single digit of is_sub from the JSON object whose id matches, for example "0"
        // for category 101 after it is unsubscribed.
        return post("/pubapi1/get_puber_cates", "user_id", "1001").replaceAll("(?s).*\"id\":\"" + cateId + "\"[^}]*\"is_sub\":(\\d).*", "$1");
    }

    private String isSub(String key) {
        return post("/priapi1/is_sub", "puber_id", "1001").replaceAll("(?s).*\"" + key + "\":\"?([^,\"}]*).*", "$1");
    }

    @Test
    public void oneButtonCancelsAndSubscribesAgain() {
        SubSettingActivity s = open();
        TextView button = (TextView) s.findViewById(R.id.btn_freeSub);
        assertEquals("科技早知道", ((TextView) s.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("取消订阅", button.getText().toString());
        // One button toggles: cancelling relabels it to free subscription, and clicking again
        // subscribes once more.
        button.performClick();
        waitForCall("/priapi1/cancel_free_sub");
        assertEquals("免费订阅", button.getText().toString());
        assertEquals("0", isSub("is_sub"));
        button.performClick();
        waitForCall("/priapi1/free_sub");
        assertEquals("订阅成功", lastToast());
        assertEquals("取消订阅", button.getText().toString());
        assertEquals("1", isSub("is_sub"));
    }

    @Test
    public void tagsToggleTheirCategory() {
        SubSettingActivity s = open();
        assertTrue(tag(s, "手机").isSelected());
        assertFalse(tag(s, "互联网").isSelected());
        // Selecting 互联网 sends change_sub_cates and marks category 102 as subscribed.
        tag(s, "互联网").performClick();
        waitForCall("/priapi1/change_sub_cates");
        assertTrue(tag(s, "互联网").isSelected());
        assertEquals("1", cateSub("102"));
        tag(s, "手机").performClick();
        // Polls for cate_id "101", because the request for 102 is still the latest until the new
        // one comes in.
        waitUntil(() -> "101".equals(server.last("/priapi1/change_sub_cates").params().get("cate_id")));
        settle();
        assertFalse(tag(s, "手机").isSelected());
        assertEquals("0", cateSub("101"));
    }

    @Test
    public void weightIsSentOnPauseOnlyWhenChanged() {
        SubSettingActivity s = open();
        // A pause and resume with the slider untouched must send no weight request.
        controller.pause().resume();
        settle();
        assertNull(server.last("/priapi1/change_sub_weight"));

        View slider = s.findViewById(R.id.slideBtn);
        long t = SystemClock.uptimeMillis();
        // A tap at the slider's left edge moves the weight to "0", and it is sent on the next
        // pause.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 5, 0));
        controller.pause();
        waitForCall("/priapi1/change_sub_weight");
        assertEquals("1001", server.last("/priapi1/change_sub_weight").params().get("puber_id"));
        assertEquals("0", isSub("weight"));

        // set back elsewhere: pausing again sends nothing, the slider has not moved since
        post("/priapi1/change_sub_weight", "puber_id", "1001", "weight", "1");
        controller.resume().pause();
        settle();
        assertEquals("1", isSub("weight"));
    }
}
