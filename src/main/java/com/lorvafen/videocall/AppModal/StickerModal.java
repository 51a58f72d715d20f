/*
 * Carries the same five product fields and constructor signature as ModalSticker, but the two are
 * separate types. One cannot be passed where the other is expected without copying each field.
 */
package com.lorvafen.videocall.AppModal;

public class StickerModal {

    String coincategoryid;

    /**
     * The last four fields are declared after the constructor, which Java allows, and are assigned
     * here. The argument order is category id, product id, name, price, image.
     */
    public StickerModal(String coincategoryid, String coinproductid, String productname, String productcoinamount, String productimage) {
        this.coincategoryid = coincategoryid;
        this.coinproductid = coinproductid;
        this.productname = productname;
        this.productcoinamount = productcoinamount;
        this.productimage = productimage;
    }

    String coinproductid;
    String productname;
    String productcoinamount;
    String productimage;

    public String getCoincategoryid() {
        return coincategoryid;
    }

    public void setCoincategoryid(String coincategoryid) {
        this.coincategoryid = coincategoryid;
    }

    public String getCoinproductid() {
        return coinproductid;
    }

    public void setCoinproductid(String coinproductid) {
        this.coinproductid = coinproductid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcoinamount() {
        return productcoinamount;
    }

    public void setProductcoinamount(String productcoinamount) {
        this.productcoinamount = productcoinamount;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }
}
