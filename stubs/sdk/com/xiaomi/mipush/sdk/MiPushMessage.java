/*
 * Stand-in for MiPush's MiPushMessage (see com.xiaomi.mipush.sdk.PushMessageReceiver): one pushed
 * message.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    /**
     * Only four fields exist; the real message also has an id, title, description and extras.
     */
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias + ", userAccount=" + userAccount + "}";
    }
}
