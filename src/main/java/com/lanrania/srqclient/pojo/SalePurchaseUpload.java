/*
 * Plain holder for one sales or purchase upload record, with every value kept as a String behind a
 * matching getter and setter. It carries an id, year, invoice date and number, description,
 * VAT-exclusive amount, VAT percent, VAT amount, net amount, upload status and client id.
 */
package com.lanrania.srqclient.pojo;

public class SalePurchaseUpload {

    /**
     * All amounts and percentages are Strings, so the caller must parse them before doing any
     * arithmetic. No setter checks or converts its value, and an unset field reads back as null.
     */
    String uploadsalesid, date_year,date_invoice,invoice_no,description,amount_excludevat,vatpercent,vat_amount,net_amount,upload_status,upload_clientId;

    public String getUploadsalesid() {
        return uploadsalesid;
    }

    public void setUploadsalesid(String uploadsalesid) {
        this.uploadsalesid = uploadsalesid;
    }

    public String getDate_year() {
        return date_year;
    }

    public void setDate_year(String date_year) {
        this.date_year = date_year;
    }

    public String getDate_invoice() {
        return date_invoice;
    }

    public void setDate_invoice(String date_invoice) {
        this.date_invoice = date_invoice;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount_excludevat() {
        return amount_excludevat;
    }

    public void setAmount_excludevat(String amount_excludevat) {
        this.amount_excludevat = amount_excludevat;
    }

    public String getVatpercent() {
        return vatpercent;
    }

    public void setVatpercent(String vatpercent) {
        this.vatpercent = vatpercent;
    }

    public String getVat_amount() {
        return vat_amount;
    }

    public void setVat_amount(String vat_amount) {
        this.vat_amount = vat_amount;
    }

    public String getNet_amount() {
        return net_amount;
    }

    public void setNet_amount(String net_amount) {
        this.net_amount = net_amount;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(String upload_status) {
        this.upload_status = upload_status;
    }

    public String getUpload_clientId() {
        return upload_clientId;
    }

    public void setUpload_clientId(String upload_clientId) {
        this.upload_clientId = upload_clientId;
    }
}
