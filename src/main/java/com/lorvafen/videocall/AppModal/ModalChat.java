/*
 * Carries one chat-room entry as nine strings: the room id, two profile ids, a message and its
 * time, a name, nickname, picture and unread count. Values are stored as given with no parsing, so
 * the unread count and date stay text.
 */
package com.lorvafen.videocall.AppModal;

public class ModalChat {

/**
 * Package-private, so classes in this package can read or write these directly and bypass the
 * setters.
 */
String chatroomid,roomcreatorprofileid,roomjoinprofileid, chatmessage ,
            chatdatetime ,name,nickname,profilepic,unread;

    /**
     * All nine parameters are String, so a swapped argument still compiles; callers must keep this
     * exact order.
     */
    public ModalChat(String chatroomid, String roomcreatorprofileid, String roomjoinprofileid, String chatmessage, String chatdatetime, String name, String nickname, String profilepic, String unread) {
        this.chatroomid = chatroomid;
        this.roomcreatorprofileid = roomcreatorprofileid;
        this.roomjoinprofileid = roomjoinprofileid;
        this.chatmessage = chatmessage;
        this.chatdatetime = chatdatetime;
        this.name = name;
        this.nickname = nickname;
        this.profilepic = profilepic;
        this.unread = unread;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getRoomcreatorprofileid() {
        return roomcreatorprofileid;
    }

    public void setRoomcreatorprofileid(String roomcreatorprofileid) {
        this.roomcreatorprofileid = roomcreatorprofileid;
    }

    public String getRoomjoinprofileid() {
        return roomjoinprofileid;
    }

    public void setRoomjoinprofileid(String roomjoinprofileid) {
        this.roomjoinprofileid = roomjoinprofileid;
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public void setChatmessage(String chatmessage) {
        this.chatmessage = chatmessage;
    }

    public String getChatdatetime() {
        return chatdatetime;
    }

    public void setChatdatetime(String chatdatetime) {
        this.chatdatetime = chatdatetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    /**
     * Returns the count as text, so a numeric check needs parsing and must handle null or
     * non-numeric values.
     */
    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
