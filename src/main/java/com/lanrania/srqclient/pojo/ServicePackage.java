/*
 * Holds one service package as six plain strings, each read and written through its own getter and
 * setter with no checks or conversion, so a price, storage or count stays text and any caller must
 * parse it.
 */
package com.lanrania.srqclient.pojo;

public class ServicePackage {
    /**
     * All six fields are package-private and start as null; no setter checks a value or ties one
     * field to another.
     */
    String premium_name,premium_price,premium_storagem,premium_sales,premium_uploads,premiumid;

    public String getPremiumid() {
        return premiumid;
    }

    public void setPremiumid(String premiumid) {
        this.premiumid = premiumid;
    }

    public String getPremium_name() {
        return premium_name;
    }

    public void setPremium_name(String premium_name) {
        this.premium_name = premium_name;
    }

    public String getPremium_price() {
        return premium_price;
    }

    public void setPremium_price(String premium_price) {
        this.premium_price = premium_price;
    }

    public String getPremium_storagem() {
        return premium_storagem;
    }

    public void setPremium_storagem(String premium_storagem) {
        this.premium_storagem = premium_storagem;
    }

    public String getPremium_sales() {
        return premium_sales;
    }

    public void setPremium_sales(String premium_sales) {
        this.premium_sales = premium_sales;
    }

    public String getPremium_uploads() {
        return premium_uploads;
    }

    public void setPremium_uploads(String premium_uploads) {
        this.premium_uploads = premium_uploads;
    }
}
