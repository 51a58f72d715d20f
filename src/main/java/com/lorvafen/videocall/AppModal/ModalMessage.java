package com.lorvafen.videocall.AppModal;

/**
 * One chat message: its sender's profile id as text, its time in Unix seconds, its type ("msg") and text.
 */
public class ModalMessage {
    /**
     * Compared as text with the chat's ids, so it must use the same decimal form, such as "12".
     */
    private String username;
    private long dateTime;
    private String type;
    private String msg;

    public ModalMessage(String username, long dateTime, String type, String msg) {
        this.username = username;
        this.dateTime = dateTime;
        this.type = type;
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
