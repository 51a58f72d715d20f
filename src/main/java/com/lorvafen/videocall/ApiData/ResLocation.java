/*
 * Decodes a list of locations, each Datum carrying a nested list of Image entries; each Image also
 * carries its own locationid field, which Gson fills separately from the outer one.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResLocation {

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

    @SerializedName("locationid")
    @Expose
    public Integer locationid;
    @SerializedName("locationname")
    @Expose
    public String locationname;
    @SerializedName("locationstatus")
    @Expose
    public String locationstatus;
    /**
     * The key is "Images" with a capital I; because Gson matches keys exactly, a lower-case
     * "images" would leave this list null.
     */
    @SerializedName("Images")
    @Expose
    public List<Image> images = null;

}


public class Image {

    @SerializedName("locationimageid")
    @Expose
    public Integer locationimageid;
    @SerializedName("locationid")
    @Expose
    public Integer locationid;
    @SerializedName("locationimages")
    @Expose
    public String locationimages;

}}
