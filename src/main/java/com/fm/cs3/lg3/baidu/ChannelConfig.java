/*
 * Holds mutable static channel settings; getChannelID returns channelID, which is 9 unless
 * reassigned.
 */
package com.fm.cs3.lg3.baidu;

public class ChannelConfig
{

    public static int channelID = 9;
    public static int APPID = 0;
    public static String APPKEY = "YOUR_APP_KEY";
    public static String SECRETKEY = "";

    public static int getChannelID()
    {
        return channelID;
    }
}
