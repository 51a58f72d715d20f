/*
 * Gson model with two string fields and, unlike the other responses, no success flag.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResAppnext {

    @SerializedName("response")
    @Expose
    public String response;
    @SerializedName("appnext_id")
    @Expose
    public String appnextId;
}
