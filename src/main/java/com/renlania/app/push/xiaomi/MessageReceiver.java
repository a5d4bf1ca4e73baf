/*
 * Handles Xiaomi push callbacks. Message arrivals and pass-through messages record their content
 * and one routing field. Command results update the field that matches the command name, and a
 * notification tap goes to PushTool.handleScheme. Only a successful register command in
 * onCommandResult writes to Prefs. That "xiaomi_id" value is what PushTool.reportPushInfo sends to
 * the backend. All other state is kept in fields of this receiver instance.
 */
package com.renlania.app.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.renlania.app.push.PushTool;
import com.renlania.app.util.Logger;
import com.renlania.app.util.Prefs;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Xiaomi push callbacks. They record the latest topic, alias or account per message and store a
 * successful registration's id under "xiaomi_id". Notification clicks are routed to PushTool.
 */
public class MessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Starts at -1 and is not assigned anywhere in this class.
     */
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The content is always stored. Only the first non-empty value among topic, alias and user
        // account is recorded, and the other two keep their earlier values.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 用来接收服务器向客户端发送的通知消息，
     * 该回调方法会在用户手动点击通知打开应用时触发 
     * , 具体的消息内容可以通过MiPushMessage这个类来获取
     * 
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String result = message.getContent();
        Logger.debug("MiPushMessage", "MiPushMessage:"+message);
        PushTool pushTool = new PushTool();
        // The value from getContent() is handed to handleScheme as JSON. A null or empty value means no
        // screen opens.
        pushTool.handleScheme(context, result);
    }

    /**
     * 用来接收服务器向客户端发送的通知消息，
     * 该回调方法是当通知送达时会触发 
     * , 具体的消息内容可以通过MiPushMessage这个类来获取
     * 
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival uses the same recording as pass-through messages; nothing opens until the user
        // taps.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    /**
     * 用来接收客户端向服务器发送命令后，服务器返回的结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        
        Logger.info("xxx", "command:"+command);
        String commandType = command.getCommand();
        List<String> cmdArgs = command.getCommandArguments();
        
        // A one-element list gives a null secondArg; a null or empty list makes both arguments
        // null.
        String firstArg = ((cmdArgs != null && cmdArgs.size() > 0) ? cmdArgs.get(0) : null);
        String secondArg = ((cmdArgs != null && cmdArgs.size() > 1) ? cmdArgs.get(1) : null);
		
        // Command names must match exactly. Each branch updates its field only when getResultCode() is 0.
        if ("register".equals(commandType)) {
            if (command.getResultCode() == 0) {
                mRegId = firstArg;
                // This is the only place the Xiaomi id is saved to Prefs, where reportPushInfo
                // reads it.
                Prefs.getInstance().putString("xiaomi_id", firstArg);
            }
        } else if ("set-alias".equals(commandType)) {
            if (command.getResultCode() == 0) {
                mAlias = firstArg;
            }
        } else if ("unset-alias".equals(commandType)) {
            if (command.getResultCode()== 0) {
                // unset-alias stores its argument as mAlias, the same as set-alias.
                mAlias = firstArg;
            }
        } else if ("subscribe-topic".equals(commandType)) {
            if (command.getResultCode() == 0) {
                mTopic = firstArg;
            }
        } else if ("unsubscibe-topic".equals(commandType)) {
            if (command.getResultCode() == 0) {
                // Unsubscribing also stores its argument as mTopic rather than clearing it.
                mTopic = firstArg;
            }
        } else if ("accept-time".equals(commandType)) {
            if (command.getResultCode() == 0) {
                // accept-time carries two arguments, taken in order as start and end; a missing
                // second one leaves mEndTime null.
                mStartTime = firstArg;
                mEndTime = secondArg;
            }
        }
    }

    /**
     * 用来接收客户端向服务器发送注册命令消息后返回的结果
     * 注册成功： command=COMMAND_REGISTER, resultCode=ERROR_OK, reason=null,
     * cmdArgs.get(0)=regId cmdArgs.get(1)=packageName
     * 注册失败： command=COMMAND_REGISTER, resultCode=错误码, reason=失败原因,
     * cmdArgs.get(0)=packageName
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
        
        String commandType = command.getCommand();
        Logger.info("xxx", "command:"+commandType);
        
        List<String> cmdArgs = command.getCommandArguments();
        
        
        // Only register results are handled here. When getResultCode() is 0, the first argument becomes
        // mRegId.
        String firstArg = ((cmdArgs != null && cmdArgs.size() > 0) ? cmdArgs.get(0) : null);
        String secondArg = ((cmdArgs != null && cmdArgs.size() > 1) ? cmdArgs.get(1) : null);
        if ("register".equals(commandType)) {
            if (command.getResultCode()  == 0) {  
                // Unlike onCommandResult, this path does not write "xiaomi_id" to Prefs.
                mRegId = firstArg;
            }
        }
    }
}
