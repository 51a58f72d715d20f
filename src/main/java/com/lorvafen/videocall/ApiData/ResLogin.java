/*
 * Decodes a response whose data is a single user record rather than a list. ResLogin.Data declares
 * the same keys and Java types as ResFollowing.Follower, including the Object-typed fields, but it
 * is a separate class, so converting between them means copying field by field.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResLogin {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("data")
@Expose
public Data data;

public class Data {

    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    /**
     * As an Object field, name receives a String, a Double for numbers, a map for nested objects
     * or null, so it needs an instanceof check before any cast to String.
     */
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

}}
