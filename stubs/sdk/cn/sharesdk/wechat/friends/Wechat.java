/*
 * Stand-in for ShareSDK's WeChat platform (see cn.sharesdk.framework.Platform): its name, the one
 * ShareSDK.getPlatform takes.
 */
package cn.sharesdk.wechat.friends;

/**
 * Only NAME here; ShareSDK's Wechat is itself a Platform subclass.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
