/*
 * Holds one coin-priced product for a sticker list: category and product ids, name, coin price and
 * image, all as strings stored unchanged.
 */
package com.lorvafen.videocall.AppModal;

public class ModalSticker {

    String coincategoryid;
    String coinproductid;
    String productname;
    String productcoinamount;
    String productimage;

    /**
     * Takes five String parameters in declared field order. A swapped pair still compiles, so keep
     * the order id, product id, name, price, image.
     */
    public ModalSticker(String coincategoryid, String coinproductid, String productname, String productcoinamount, String productimage) {
        this.coincategoryid = coincategoryid;
        this.coinproductid = coinproductid;
        this.productname = productname;
        this.productcoinamount = productcoinamount;
        this.productimage = productimage;
    }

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

    /**
     * The coin price is text. Subtracting it from a balance means parsing it first and handling
     * null or non-numeric input.
     */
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
