/*
 * Plain holder with the same four string fields as webservide_adskey.AdkeyDatum but no Gson
 * annotations, set through the constructor and read through getters that return them unchanged.
 */
package com.lorvafen.videocall.Ads;

public class webservide_adskeystatic {

    public  String name;

    public  String sname;

    public  String keyData;

    public  String revStatus;

    public webservide_adskeystatic(String name, String sname, String keyData, String revStatus) {
        this.name = name;
        this.sname = sname;
        this.keyData = keyData;
        this.revStatus = revStatus;
    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public String getKeyData() {
        return keyData;
    }

    public String getRevStatus() {
        return revStatus;
    }
}
