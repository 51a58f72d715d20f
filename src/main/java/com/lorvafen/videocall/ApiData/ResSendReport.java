/*
 * Decodes a reply that carries only a success flag and a message, with no data payload.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class ResSendReport {

@SerializedName("success")
@Expose
public Boolean success;
@SerializedName("message")
@Expose
public String message;

}
