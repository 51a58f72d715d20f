/*
 * Holds one location choice as an int id with a name and a status, stored as given.
 */
package com.lorvafen.videocall.AppModal;

public class ModalRegison {

    String  locationname;
    String  locationstatus;
    int   locationid;

    /**
     * Takes the id first even though it is declared last. locationstatus is kept as a string and
     * never checked here.
     */
    public ModalRegison(int locationid,String locationname, String locationstatus) {
        this.locationname = locationname;
        this.locationstatus = locationstatus;
        this.locationid = locationid;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getLocationstatus() {
        return locationstatus;
    }

    public void setLocationstatus(String locationstatus) {
        this.locationstatus = locationstatus;
    }

    public int getLocationid() {
        return locationid;
    }

    public void setLocationid(int locationid) {
        this.locationid = locationid;
    }
}
