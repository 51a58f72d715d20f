package com.lorvafen.videocall.Suppoter;

/**
 * Where the app finds its backend. Every API call, picture and socket address is built from these.
 */
public class ConstantClass {
    public static String server = "http://127.0.0.1";
    /**
     * These are worked out once, when the class loads, so assigning server later leaves api and
     * the URLs after it unchanged.
     */
    public static String api = server + ":3000";
    public static String socketUrl = server + ":3001";
    public static String profileImage = api + "/uploads/";
    public static String liveProfileImage = api + "/uploads/";
    public static String testStickerImage = api + "/stickers/";
}
