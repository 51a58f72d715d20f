/*
 * Gson model for a reply with just a success flag and a message string, both null when missing.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResAddCoin {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;

}
