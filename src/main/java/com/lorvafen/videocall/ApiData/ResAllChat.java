/*
 * Gson model for a list of chat entries, where each Datum combines chat-room fields with a
 * profile's details, its pictures and its image or video content. Numeric ids and counters are
 * boxed, so they stay null when a key is absent, and every date and time comes through as an
 * unparsed string.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResAllChat {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * One profile picture: a numeric id and a picture string.
     */
    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }

    /**
     * One content item; contenttype is a free string, so its values are not checked here.
     */
    public class Imagevideo {

        @SerializedName("contentid")
        @Expose
        public Integer contentid;
        @SerializedName("content")
        @Expose
        public String content;
        @SerializedName("contenttype")
        @Expose
        public String contenttype;

    }

    /**
     * One chat entry; room ids come first and profile fields follow, all flat on the same object.
     */
    public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("roomjoinprofileid")
        @Expose
        public Integer roomjoinprofileid;
        @SerializedName("roomcreatorprofileid")
        @Expose
        public Integer roomcreatorprofileid;
        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        @SerializedName("createdate")
        @Expose
        public String createdate;
        @SerializedName("createddatetime")
        @Expose
        public String createddatetime;
        @SerializedName("about")
        @Expose
        public String about;
        /**
         * age is a String while profileid is an Integer; Gson accepts a JSON number for a String
         * field, but a non-numeric value for an Integer field fails the whole parse.
         */
        @SerializedName("age")
        @Expose
        public String age;
        @SerializedName("createtime")
        @Expose
        public String createtime;
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("eyecolor")
        @Expose
        public String eyecolor;
        @SerializedName("haircolor")
        @Expose
        public String haircolor;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        /**
         * A single picture string, separate from the profilepics list below.
         */
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("skincolor")
        @Expose
        public String skincolor;
        /**
         * Integer flags such as status, isdeleted and vipstatus arrive boxed and must be checked
         * for null before unboxing.
         */
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("facebookid")
        @Expose
        public String facebookid;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("coins")
        @Expose
        public Integer coins;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("isdeleted")
        @Expose
        public Integer isdeleted;
        @SerializedName("vipstatus")
        @Expose
        public Integer vipstatus;
        /**
         * Kept as raw strings; no date parsing happens in this type.
         */
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        /**
         * Maps the "__v" key onto v.
         */
        @SerializedName("__v")
        @Expose
        public Integer v;
        @SerializedName("unread")
        @Expose
        public Integer unread;
        /**
         * Both lists stay null, not empty, when their keys are missing.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;

    }

}
