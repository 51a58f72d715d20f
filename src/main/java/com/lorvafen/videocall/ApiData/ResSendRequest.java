/*
 * Decodes a reply holding just a success flag and a message; Gson ignores any other JSON keys.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class ResSendRequest {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;

}
