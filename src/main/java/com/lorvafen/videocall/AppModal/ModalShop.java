/*
 * Holds one shop offer entirely as strings: id, name, price and coin amount, coin type, discount
 * percentage, start and end dates, hours, status, two images and type. No value is parsed, checked
 * or compared here. Any arithmetic or date logic belongs to callers, who must convert the text and
 * handle null or malformed values.
 */
package com.lorvafen.videocall.AppModal;

public class ModalShop {

    /**
     * All thirteen fields are package-private, so code in this package can change them without
     * going through the setters.
     */
    String offerid,offername,offeramount,offeramountcoin,cointypeid,offerpercentage,offerstartdate,offerenddate,offerhour,offerstatus,offermainimage,offerspecialimage,offertype;


    /**
     * With thirteen String parameters, a misplaced argument still compiles and silently lands in
     * the wrong field. Keep this order, which matches the field list above.
     */
    public ModalShop(String offerid, String offername, String offeramount, String offeramountcoin, String cointypeid, String offerpercentage, String offerstartdate, String offerenddate, String offerhour, String offerstatus, String offermainimage, String offerspecialimage, String offertype) {
        this.offerid = offerid;
        this.offername = offername;
        this.offeramount = offeramount;
        this.offeramountcoin = offeramountcoin;
        this.cointypeid = cointypeid;
        this.offerpercentage = offerpercentage;
        this.offerstartdate = offerstartdate;
        this.offerenddate = offerenddate;
        this.offerhour = offerhour;
        this.offerstatus = offerstatus;
        this.offermainimage = offermainimage;
        this.offerspecialimage = offerspecialimage;
        this.offertype = offertype;
    }

    public String getOfferid() {
        return offerid;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public String getOffername() {
        return offername;
    }

    public void setOffername(String offername) {
        this.offername = offername;
    }

    /**
     * Returned as stored. An amount like "99.00" needs parsing before use in a sum, and parsing
     * fails on null or on text that is not a number.
     */
    public String getOfferamount() {
        return offeramount;
    }

    public void setOfferamount(String offeramount) {
        this.offeramount = offeramount;
    }

    public String getOfferamountcoin() {
        return offeramountcoin;
    }

    public void setOfferamountcoin(String offeramountcoin) {
        this.offeramountcoin = offeramountcoin;
    }

    public String getCointypeid() {
        return cointypeid;
    }

    public void setCointypeid(String cointypeid) {
        this.cointypeid = cointypeid;
    }

    public String getOfferpercentage() {
        return offerpercentage;
    }

    public void setOfferpercentage(String offerpercentage) {
        this.offerpercentage = offerpercentage;
    }

    /**
     * Dates are plain text in whatever format the caller supplied. Comparing two of them with
     * String ordering only gives time order if that format sorts by time.
     */
    public String getOfferstartdate() {
        return offerstartdate;
    }

    public void setOfferstartdate(String offerstartdate) {
        this.offerstartdate = offerstartdate;
    }

    public String getOfferenddate() {
        return offerenddate;
    }

    public void setOfferenddate(String offerenddate) {
        this.offerenddate = offerenddate;
    }

    public String getOfferhour() {
        return offerhour;
    }

    public void setOfferhour(String offerhour) {
        this.offerhour = offerhour;
    }

    public String getOfferstatus() {
        return offerstatus;
    }

    public void setOfferstatus(String offerstatus) {
        this.offerstatus = offerstatus;
    }

    public String getOffermainimage() {
        return offermainimage;
    }

    public void setOffermainimage(String offermainimage) {
        this.offermainimage = offermainimage;
    }

    public String getOfferspecialimage() {
        return offerspecialimage;
    }

    public void setOfferspecialimage(String offerspecialimage) {
        this.offerspecialimage = offerspecialimage;
    }

    public String getOffertype() {
        return offertype;
    }

    public void setOffertype(String offertype) {
        this.offertype = offertype;
    }


}
