/*
 * Plain holder for one payment option, with each value kept as a String behind a getter and
 * setter: bank wire details, country, QR code image source and number, a name with designation,
 * and a company name.
 */
package com.lanrania.srqclient.pojo;

public class PayOptions {

    /**
     * Fields start as null. PayoptionsAdapter calls isEmpty on qrnumber and passes qrcode to
     * Glide, so qrnumber must be set before a row is bound.
     */
    String country_bank_wire,countryName, qrcode, qrnumber, mdname,mddesign,country_companyname;

    public String getCountry_bank_wire() {
        return country_bank_wire;
    }

    public void setCountry_bank_wire(String country_bank_wire) {
        this.country_bank_wire = country_bank_wire;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrnumber() {
        return qrnumber;
    }

    public void setQrnumber(String qrnumber) {
        this.qrnumber = qrnumber;
    }

    public String getMdname() {
        return mdname;
    }

    public void setMdname(String mdname) {
        this.mdname = mdname;
    }

    public String getMddesign() {
        return mddesign;
    }

    public void setMddesign(String mddesign) {
        this.mddesign = mddesign;
    }

    public String getCountry_companyname() {
        return country_companyname;
    }

    public void setCountry_companyname(String country_companyname) {
        this.country_companyname = country_companyname;
    }
}
