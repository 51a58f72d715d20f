/*
 * Decodes a list of product rows, one Datum each, with the same five keys and types as
 * ResProfile.SendGift; success and message sit beside the list, and a missing "data" key leaves it
 * null.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Affects only compiler and IDE warnings, with no effect on how Gson reads the class.
 */
@SuppressWarnings("ALL")
public class ResInventory {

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

}}
