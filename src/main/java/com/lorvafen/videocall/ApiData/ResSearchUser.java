/*
 * Decodes a user search result: data is an array of Datum records, each with nested lists of
 * Profilepic and Imagevideo entries. Datum has the same keys as ResFriend.Datum, except that it
 * lacks "_id", "__v", "friendstatus", "sprofileid" and "rprofileid". Gson ignores JSON keys that
 * have no matching field, so a response that still carries them parses without error.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResSearchUser {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;
/**
 * An empty JSON array yields an empty list, while an absent or null "data" key leaves this null.
 */
@SerializedName("data")
@Expose
public List<Datum> data = null;

public class Datum {

    @SerializedName("coins")
    @Expose
    public Integer coins;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
    @SerializedName("isdeleted")
    @Expose
    public Integer isdeleted;
    @SerializedName("createdate")
    @Expose
    public String createdate;
    @SerializedName("last_updated")
    @Expose
    public String lastUpdated;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("createtime")
    @Expose
    public String createtime;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("createddatetime")
    @Expose
    public String createddatetime;
    @SerializedName("nickname")
    @Expose
    public String nickname;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profilepic")
    @Expose
    public String profilepic;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    @SerializedName("dob")
    @Expose
    public String dob;
    @SerializedName("facebookid")
    @Expose
    public String facebookid;
    @SerializedName("age")
    @Expose
    public String age;
    @SerializedName("about")
    @Expose
    public String about;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("referencecode")
    @Expose
    public String referencecode;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("vipstatus")
    @Expose
    public Integer vipstatus;
    @SerializedName("skincolor")
    @Expose
    public String skincolor;
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("usertype")
    @Expose
    public String usertype;
    @SerializedName("eyecolor")
    @Expose
    public String eyecolor;
    @SerializedName("haircolor")
    @Expose
    public String haircolor;
    /**
     * The key has a capital T, and Gson matches names case-sensitively.
     */
    @SerializedName("TotalStar")
    @Expose
    public Integer totalStar;
    @SerializedName("profilepics")
    @Expose
    public List<Profilepic> profilepics = null;
    @SerializedName("imagevideo")
    @Expose
    public List<Imagevideo> imagevideo = null;

}


public class Imagevideo {

    /**
     * A String, unlike the Integer contentid in ResFriend and ResProfile; a numeric id such as 42
     * arrives as "42", so comparing it with an Integer id needs a conversion.
     */
    @SerializedName("contentid")
    @Expose
    public String contentid;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("contenttype")
    @Expose
    public String contenttype;

}


/**
 * Holds the same two keys as the Profilepic classes in ResFriend and ResProfile, but as a separate
 * nested type.
 */
public class Profilepic {

    @SerializedName("profilepicid")
    @Expose
    public Integer profilepicid;
    @SerializedName("profilepic")
    @Expose
    public String profilepic;

}}
