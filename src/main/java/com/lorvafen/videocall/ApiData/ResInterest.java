/*
 * Decodes an interest list: data is an array of Datum, each describing one interest and embedding
 * at most one Interestassign object, which stays null when the "interestassign" key is missing or
 * null.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResInterest {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;
@SerializedName("data")
@Expose
public List<Datum> data = null;

public class Datum {

    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("interestid")
    @Expose
    public Integer interestid;
    @SerializedName("interestname")
    @Expose
    public String interestname;
    /**
     * The key string is matched character for character, so the JSON must spell it exactly
     * "interetsimage".
     */
    @SerializedName("interetsimage")
    @Expose
    public String interetsimage;
    @SerializedName("interestassign")
    @Expose
    public Interestassign interestassign;

}


public class Interestassign {

    @SerializedName("_id")
    @Expose
    public String id;
    @SerializedName("interestassignid")
    @Expose
    public Integer interestassignid;
    @SerializedName("profileid")
    @Expose
    public Integer profileid;
    /**
     * Repeats the interestid of the enclosing Datum; Gson fills each one independently and does
     * not check that they agree.
     */
    @SerializedName("interestid")
    @Expose
    public Integer interestid;
    @SerializedName("last_updated")
    @Expose
    public String lastUpdated;
    @SerializedName("created_at")
    @Expose
    public String createdAt;

}


}
