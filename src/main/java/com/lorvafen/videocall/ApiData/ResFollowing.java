/*
 * Holds a decoded follow-list response: Gson fills the top-level success flag and message, plus
 * one data object whose two lists hold Follower and Following elements. Follower and Following
 * declare the same keys with the same Java types, yet they are distinct classes, so a value of one
 * cannot be passed where the other is expected. Every field is a boxed or reference type, so any
 * key the server omits stays null.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResFollowing {

/**
 * Boolean, not boolean, so an absent key reads as null, and unboxing it, as in if (success), then
 * throws NullPointerException.
 */
@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("data")
@Expose
public Data data;

public class Follower {

    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    @SerializedName("name")
    @Expose
    public Object name;
    @SerializedName("facebookid")
    @Expose
    public Object facebookid;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public Object email;
    /**
     * Integer accepts 25 or the quoted "25", but a fractional value such as 25.5 makes Gson fail
     * the whole parse.
     */
    @SerializedName("age")
    @Expose
    public Integer age;
    @SerializedName("dob")
    @Expose
    public String dob;
    @SerializedName("about")
    @Expose
    public Object about;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("referencecode")
    @Expose
    public Object referencecode;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("profilepic")
    @Expose
    public Object profilepic;
    @SerializedName("createtime")
    @Expose
    public Object createtime;
    @SerializedName("createddate")
    @Expose
    public String createddate;
    @SerializedName("vipbadge")
    @Expose
    public Object vipbadge;
    @SerializedName("usertype")
    @Expose
    public String usertype;

}


public class Following {

    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    @SerializedName("name")
    @Expose
    public Object name;
    @SerializedName("facebookid")
    @Expose
    public Object facebookid;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public Object email;
    @SerializedName("age")
    @Expose
    public Integer age;
    @SerializedName("dob")
    @Expose
    public String dob;
    @SerializedName("about")
    @Expose
    public Object about;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("referencecode")
    @Expose
    public Object referencecode;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("profilepic")
    @Expose
    public Object profilepic;
    @SerializedName("createtime")
    @Expose
    public Object createtime;
    @SerializedName("createddate")
    @Expose
    public String createddate;
    @SerializedName("vipbadge")
    @Expose
    public Object vipbadge;
    @SerializedName("usertype")
    @Expose
    public String usertype;

}


/**
 * Inner (non-static) class; Gson can still fill it, but code creating one by hand needs an
 * enclosing ResFollowing.
 */
public class Data {

    @SerializedName("followers")
    @Expose
    public List<Follower> followers = null;
    @SerializedName("followings")
    @Expose
    public List<Following> followings = null;

}

}
