/*
 * Holds a response whose data key is a JSON array of user records; Gson turns each element into a
 * Datum, and each Datum may carry its own lists of Profilepic and Imagevideo entries. The success
 * flag and message sit beside that list at the top level. Unlike the user classes in ResFollowing,
 * fields here such as name, email and about are typed String, and age is a String too.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResFriend {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;

/**
 * Null rather than an empty list when "data" is missing or JSON null.
 */
@SerializedName("data")
@Expose
public List<Datum> data = null;


public class Datum {

    /**
     * The JSON key "_id" is stored in id; Gson matches keys exactly and case-sensitively, so the
     * annotation string, not the field name, must track the server's key.
     */
    @SerializedName("_id")
    @Expose
    public String id;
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
    /**
     * String, not Integer: Gson's string adapter also accepts a bare number, so both 25 and "25"
     * arrive as the text "25".
     */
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
    /**
     * Maps the "__v" key onto v.
     */
    @SerializedName("__v")
    @Expose
    public Integer v;
    @SerializedName("eyecolor")
    @Expose
    public String eyecolor;
    @SerializedName("haircolor")
    @Expose
    public String haircolor;
    @SerializedName("friendstatus")
    @Expose
    public Integer friendstatus;
    @SerializedName("sprofileid")
    @Expose
    public Integer sprofileid;
    @SerializedName("rprofileid")
    @Expose
    public Integer rprofileid;
    /**
     * The key has an upper-case T, so a lower-case "totalstar" in the JSON would leave this null.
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
     * contentid is an Integer here but a String in ResSearchUser.Imagevideo, so the two same-named
     * classes hold their ids in different types.
     */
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

public class Profilepic {

    @SerializedName("profilepicid")
    @Expose
    public Integer profilepicid;
    @SerializedName("profilepic")
    @Expose
    public String profilepic;

}}
