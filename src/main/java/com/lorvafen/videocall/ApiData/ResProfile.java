/*
 * Decodes a profile response made of several top-level parts: data is a single user record,
 * followersCounts is a nested object, several plain Integer counters follow, and three lists hold
 * gift and interest rows. Interests arrive two levels deep, as ListInterest entries that each hold
 * their own list of Interest objects. Nested classes such as Profilepic and Imagevideo share names
 * with classes in ResFriend and ResSearchUser but are separate types. Every field is boxed or a
 * reference, so any absent key is null rather than zero or empty.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResProfile {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("data")
@Expose
public Data data;
@SerializedName("followersCounts")
@Expose
public FollowersCounts followersCounts;
/**
 * These Integer counters stay null when their key is missing, so unboxing them into an int without
 * a check throws NullPointerException.
 */
@SerializedName("reportCount")
@Expose
public Integer reportCount;
@SerializedName("storyCount")
@Expose
public Integer storyCount;

@SerializedName("friendsCounts")
@Expose
public Integer friendsCounts;

/**
 * Both gift lists are null, not empty, when their keys are absent; ReceivedGift ends with
 * totalreceived where SendGift ends with totalsent.
 */
@SerializedName("receivedGifts")
@Expose
public List<ReceivedGift> receivedGifts = null;
@SerializedName("sendGifts")
@Expose
public List<SendGift> sendGifts = null;

@SerializedName("listInterest")
@Expose
public List<ListInterest> listInterest = null;


public class Data {

    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("facebookid")
    @Expose
    public String facebookid;
    @SerializedName("about")
    @Expose
    public String about;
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
    /**
     * A String here but an Integer in ResLogin.Data; Gson's string adapter turns a bare number
     * such as 30 into "30", so this field accepts either form.
     */
    @SerializedName("age")
    @Expose
    public String age;
    @SerializedName("email")
    @Expose
    public String email;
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
    @SerializedName("eyecolor")
    @Expose
    public String eyecolor;
    @SerializedName("haircolor")
    @Expose
    public String haircolor;
    @SerializedName("applicationid")
    @Expose
    public Integer applicationid;
    @SerializedName("usertype")
    @Expose
    public String usertype;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("isdeleted")
    @Expose
    public Integer isdeleted;
    @SerializedName("referencecode")
    @Expose
    public String referencecode;
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("coins")
    @Expose
    public Integer coins;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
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
    @SerializedName("createddatetime")
    @Expose
    public String createddatetime;
    @SerializedName("devicetoken")
    @Expose
    public String devicetoken;
    @SerializedName("profilepics")
    @Expose
    public List<Profilepic> profilepics = null;
    @SerializedName("imagevideo")
    @Expose
    public List<Imagevideo> imagevideo = null;

}


/**
 * Both counts are boxed Integers, so following and followers each read null when their key is
 * missing, even if the enclosing object is present.
 */
public class FollowersCounts {

    @SerializedName("following")
    @Expose
    public Integer following;
    @SerializedName("followers")
    @Expose
    public Integer followers;

}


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


public class Interest {

    /**
     * Lists its keys in a different order from ResInterest.Datum and has no interestassign field;
     * the order of keys in the JSON makes no difference to Gson.
     */
    @SerializedName("interestid")
    @Expose
    public Integer interestid;
    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("interestname")
    @Expose
    public String interestname;
    @SerializedName("interetsimage")
    @Expose
    public String interetsimage;

}


public class Profilepic {

    @SerializedName("profilepicid")
    @Expose
    public Integer profilepicid;
    @SerializedName("profilepic")
    @Expose
    public String profilepic;

}

/**
 * Matches ResInventory.Datum field for field, but the two are distinct types.
 */
public class SendGift {

    @SerializedName("coincategoryname")
    @Expose
    public String coincategoryname;
    @SerializedName("productcoinamount")
    @Expose
    public Integer productcoinamount;
    @SerializedName("productname")
    @Expose
    public String productname;
    @SerializedName("productimage")
    @Expose
    public String productimage;
    @SerializedName("totalsent")
    @Expose
    public Integer totalsent;

}

public class ReceivedGift {

    @SerializedName("coincategoryname")
    @Expose
    public String coincategoryname;
    @SerializedName("productcoinamount")
    @Expose
    public Integer productcoinamount;
    @SerializedName("productname")
    @Expose
    public String productname;
    @SerializedName("productimage")
    @Expose
    public String productimage;
    @SerializedName("totalreceived")
    @Expose
    public Integer totalreceived;

}

/**
 * Has the same six scalar keys as ResInterest.Interestassign, plus an "interest" array that Gson
 * turns into a List of Interest.
 */
public class ListInterest {

    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("interestassignid")
    @Expose
    public Integer interestassignid;
    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    @SerializedName("interestid")
    @Expose
    public Integer interestid;
    @SerializedName("last_updated")
    @Expose
    public String lastUpdated;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * A JSON object here instead of an array makes Gson fail the parse, because the field type is
     * a List.
     */
    @SerializedName("interest")
    @Expose
    public List<Interest> interest = null;

}}
