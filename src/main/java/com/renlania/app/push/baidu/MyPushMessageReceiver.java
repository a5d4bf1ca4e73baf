/*
 * Handles Baidu push callbacks and connects them to the rest of the app. A successful bind saves
 * the Baidu channel id under "baidu_id" in Prefs, where PushTool.reportPushInfo reads it. A
 * pass-through message is appended, with a time, to the shared log string in PushMetaUtil and then
 * starts MainActivity. A clicked notification hands its custom content to PushTool.handleScheme.
 * The tag, unbind and arrival callbacks log their arguments and change no app state.
 */
package com.renlania.app.push.baidu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.renlania.app.activity.MainActivity;
import com.renlania.app.push.PushTool;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    private void appendMessageLog(Context context,String message) {
    	Log.d(TAG, "updateContent");
    	// The log lives only in a static field, so it grows with each pass-through message for as
    	// long as the process runs.
    	String logText = "" + PushMetaUtil.messageLog;

    	// A newline goes between entries, so the first entry has no leading blank line.
    	if (!logText.equals("")) {
    	    logText += "\n";
    	}

    	// The pattern gives a 24-hour local time such as 14-05-09, with no date part.
    	SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss");
    	logText += sdf.format(new Date()) + ": ";
    	logText += message;
    	PushMetaUtil.messageLog = logText;
    	

		// The application context is used with NEW_TASK because a receiver context is not an
		// Activity. As a result, every pass-through message starts MainActivity.
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
    }
    
    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel id和user id上传到应用server中，再
     * 调用server提供的双工接口进行推送。 Method onBind
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id。
     *            errorCode非0时为null
     * @param userId
     *            应用user id。
     *            errorCode非0时为null
     * @param channelId
     *            应用channel
     *            id。errorCode非0时为null
     * @param requestId
     *            向服务端发起的请求id。在追查问题时有用；
     * @return None
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.info(TAG, responseString);
        
        // Only errorCode 0 stores the id. On failure the earlier "baidu_id" stays, and
        // reportPushInfo keeps reporting it.
        if (errorCode == 0) {
        	Prefs.getInstance().putString("baidu_id", channelId);
            // 绑定成功
        }
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> successTags, List<String> failTags, String requestId) {
        // Logs the delTags outcome only; no state changes.
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示列举tag成功；非0表示失败。
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        // Logs the listTags outcome only; the tag list is not kept.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息内容
     * @param customContentString
     *            消息的扩展内容，它可能为 null，表示没有扩展内容
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        // The body and the custom content are both part of this string, so the shared log records
        // both.
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            // The "mykey" value stays local. Bad JSON is printed, and the message is still logged
            // below.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the custom content was empty or invalid.
        appendMessageLog(context,messageString);
    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        // Notification arrival is only logged. Nothing is stored and no screen opens until the
        // user taps.
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            // Same local parse as in onMessage; a JSON error is printed and then ignored.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.i(TAG, notifyString);
        
        // customContentString is passed as it is. PushTool ignores a null or empty value, so a tap
        // with no custom content opens nothing from here.
        PushTool pushTool = new PushTool();
		pushTool.handleScheme(context, customContentString);
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        // Logs the setTags outcome only; no state changes.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // A successful unbind does not clear "baidu_id", so reportPushInfo will still find the old
        // channel id.
        if (errorCode == 0) {
            // 解绑定成功
            Log.d(TAG, "解绑成功");
        }
    }


}
