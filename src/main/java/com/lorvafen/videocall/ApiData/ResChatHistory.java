/*
 * Gson model for a chat history: the other profile's details in objProfile and the messages in a
 * list under the "date" key, each held as a nested Date object.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResChatHistory {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("objProfile")
    @Expose
    public ObjProfile objProfile;
    /**
     * Date here means the nested class below, not java.util.Date.
     */
    @SerializedName("date")
    @Expose
    public List<Date> date = null;

    public class ObjProfile {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        /**
         * status is a String here but an Integer in the Date entries, so the two are read
         * differently.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;

    }

    /**
     * Same shape as ResAllChat.Profilepic yet a separate type, so instances of the two are not
     * interchangeable.
     */
    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }

    public class Date {

        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        @SerializedName("chatprofileid")
        @Expose
        public Integer chatprofileid;
        @SerializedName("chatrecieverprofileid")
        @Expose
        public Integer chatrecieverprofileid;
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        /**
         * type is a free-form string; this class does not restrict its values.
         */
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

    }

}
