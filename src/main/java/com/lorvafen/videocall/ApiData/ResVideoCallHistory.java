/*
 * Holds the parsed reply of a call-history request for Gson: a success flag, a message and a list
 * of user records. Each record carries profile fields and a nested list of profile pictures. Each
 * field pairs @SerializedName, which names its JSON key, with @Expose, which only matters when the
 * Gson instance is built to skip fields that lack it. No logic runs here, and callers read the
 * public fields directly.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResVideoCallHistory {

    /**
     * Stays null when the reply has no data key, so check it before iterating.
     */
    @Expose
    @SerializedName("data")
    public List<Datum> data = null;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * Boxed, so a missing key leaves null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    public Boolean success;

    public class Datum {
        /**
         * The underscore-prefixed keys __v and _id differ from the Java names, so they map to v
         * and id here.
         */
        @Expose
        @SerializedName("__v")
        public Integer v;
        @Expose
        @SerializedName("about")
        public String about;
        @Expose
        @SerializedName("age")
        public String age;
        @Expose
        @SerializedName("_id")
        public String id;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("nickname")
        public String nickname;
        @Expose
        @SerializedName("profilepic")
        public String profilepic;
        @Expose
        @SerializedName("mobile")
        public String mobile;
        @Expose
        @SerializedName("email")
        public String email;
        @Expose
        @SerializedName("referencecode")
        public String referencecode;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("gender")
        public String gender;
        @Expose
        @SerializedName("location")
        public String location;
        @Expose
        @SerializedName("facebookid")
        public String facebookid;
        @Expose
        @SerializedName("deviceid")
        public String deviceid;
        @Expose
        @SerializedName("role")
        public String role;
        @Expose
        @SerializedName("usertype")
        public String usertype;
        /**
         * Numeric keys use Integer, so an absent value reads as null rather than 0. Numbers such
         * as age and mobile are kept as strings and never parsed here.
         */
        @Expose
        @SerializedName("coins")
        public Integer coins;
        @Expose
        @SerializedName("isdeleted")
        public Integer isdeleted;
        @Expose
        @SerializedName("createddatetime")
        public String createddatetime;
        @Expose
        @SerializedName("createdate")
        public String createdate;
        @Expose
        @SerializedName("createtime")
        public String createtime;
        @Expose
        @SerializedName("last_updated")
        public String lastUpdated;
        @Expose
        @SerializedName("created_at")
        public String createdAt;
        @Expose
        @SerializedName("following")
        public Integer following;
        @Expose
        @SerializedName("profileid")
        public Integer profileid;
        @Expose
        @SerializedName("dob")
        public String dob;
        @Expose
        @SerializedName("isfriend")
        public Integer isfriend;
        @Expose
        @SerializedName("TotalStar")
        public Integer totalStar;
        @Expose
        @SerializedName("profilepics")
        public List<Profilepic> profilepics = null;

        /**
         * Typed as Object, so Gson fills these with its generic structures such as maps, lists,
         * strings or doubles. Callers must cast according to what the JSON held.
         */
        @Expose
        @SerializedName("imagevideo")
        public List<Object> imagevideo = null;
        @Expose
        @SerializedName("galleryImage")
        public Object galleryImage;
    }

    public class Profilepic {

        @Expose
        @SerializedName("profilepic")
        public String profilepic;
        @Expose
        @SerializedName("profilepicid")
        public Integer profilepicid;

    }

}
