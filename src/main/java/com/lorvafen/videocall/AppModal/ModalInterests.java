/*
 * Holds one selectable interest: its id, image, name and a selected flag that code can toggle
 * through the setter.
 */
package com.lorvafen.videocall.AppModal;

public class ModalInterests {


    String interetsimage;
    String interestname;

    /**
     * Arguments come in a different order from the field declarations: id, image, name, then the
     * flag.
     */
    public ModalInterests(int interestid, String interetsimage, String interestname, Boolean selected) {
        this.interestid = interestid;
        this.interetsimage = interetsimage;
        this.interestname = interestname;
        this.selected = selected;
    }

    /**
     * Boxed Boolean, so it can be null, and unboxing getSelected() in a condition then throws
     * NullPointerException.
     */
    Boolean selected;
    int interestid;

    public int getInterestid() {
        return interestid;
    }

    public void setInterestid(int interestid) {
        this.interestid = interestid;
    }

    public String getInteretsimage() {
        return interetsimage;
    }

    public void setInteretsimage(String interetsimage) {
        this.interetsimage = interetsimage;
    }

    public String getInterestname() {
        return interestname;
    }

    public void setInterestname(String interestname) {
        this.interestname = interestname;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
