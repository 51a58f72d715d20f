/*
 * Gson model for a response whose "adkey_data" array becomes a list of AdkeyDatum entries, each
 * holding four string fields; the list stays null if the key is missing.
 */
package com.lorvafen.videocall.Ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;

    }

}
