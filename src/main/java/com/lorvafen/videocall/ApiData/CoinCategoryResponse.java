/*
 * Gson model for a list of coin categories, each Datum holding its own list of Coinproduct
 * entries. Both levels keep the "_id" string beside their numeric ids, and lists stay null when
 * their key is absent.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinCategoryResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Coinproduct {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("coinproductid")
        @Expose
        public Integer coinproductid;
        @SerializedName("productname")
        @Expose
        public String productname;
        @SerializedName("productimage")
        @Expose
        public String productimage;
        /**
         * Boxed Integer, so it is null when the key is missing, and unboxing that into an int
         * throws a NullPointerException.
         */
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;

    }

    public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;
        /**
         * Each Coinproduct repeats its own coincategoryid next to this one.
         */
        @SerializedName("coinproducts")
        @Expose
        public List<Coinproduct> coinproducts = null;

    }

}
