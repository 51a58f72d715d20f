/*
 * Decodes a list of offers, one Datum each; success and message sit beside the list, which stays
 * null when "data" is absent.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class ResShop {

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
    @SerializedName("offerid")
    @Expose
    public Integer offerid;
    @SerializedName("offername")
    @Expose
    public String offername;
    /**
     * These Object fields keep whatever JSON type arrives, so a numeric value becomes a Double (3
     * reads as 3.0) while text stays a String.
     */
    @SerializedName("cointypeid")
    @Expose
    public Object cointypeid;
    /**
     * offeramount and offerpercentage are Strings, so a numeric JSON value arrives as text and
     * must be parsed before any arithmetic, while offeramountcoin is an Integer that rejects
     * fractions.
     */
    @SerializedName("offeramount")
    @Expose
    public String offeramount;
    @SerializedName("offeramountcoin")
    @Expose
    public Integer offeramountcoin;
    @SerializedName("offerpercentage")
    @Expose
    public String offerpercentage;
    @SerializedName("offerstartdate")
    @Expose
    public Object offerstartdate;
    @SerializedName("offerenddate")
    @Expose
    public Object offerenddate;
    @SerializedName("offerhour")
    @Expose
    public Object offerhour;
    @SerializedName("offertype")
    @Expose
    public String offertype;
    @SerializedName("offerstatus")
    @Expose
    public String offerstatus;
    @SerializedName("offermainimage")
    @Expose
    public String offermainimage;
    @SerializedName("offerspecialimage")
    @Expose
    public String offerspecialimage;

}}
