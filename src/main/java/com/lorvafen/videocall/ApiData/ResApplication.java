/*
 * Gson model for an application record nested under "data", beside the usual success flag and
 * message.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResApplication {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("applicationid")
        @Expose
        public Integer applicationid;
        /**
         * Typed as Object, so Gson fills it with whatever the JSON holds: a string, a Double for
         * numbers, a map for an object or a list for an array.
         */
        @SerializedName("firebasefile")
        @Expose
        public Object firebasefile;
        @SerializedName("packagename")
        @Expose
        public String packagename;
        @SerializedName("appname")
        @Expose
        public String appname;
        /**
         * version is kept as a string, so it is not compared as a number here.
         */
        @SerializedName("version")
        @Expose
        public String version;
        @SerializedName("companyid")
        @Expose
        public Integer companyid;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;

    }

}
