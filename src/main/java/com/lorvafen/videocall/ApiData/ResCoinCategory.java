/*
 * Gson model with the same fields as ResCoin, but its category and product types are separate
 * classes, so the two are not interchangeable.
 */
package com.lorvafen.videocall.ApiData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResCoinCategory {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

   /**
    * Declared before Coinproduct; neither class order nor field order affects how Gson maps keys.
    */
   public class Datum {

        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;
        @SerializedName("coinproducts")
        @Expose
        public List<Coinproduct> coinproducts = null;

    }
    public class Coinproduct {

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
         * Integer, not int, so a missing amount reads as null rather than zero.
         */
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;

    }

}
