/*
 * Holds the DingTalk app id in a static field that registerApp overwrites on each call.
 */
package com.lanvalor.profwang.nativemodule.PWDingTalkShare;

public class Config {

    public static String APP_ID = "";

}
