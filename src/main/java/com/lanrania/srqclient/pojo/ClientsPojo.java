/*
 * Carries fifteen String fields, each with a setter that stores its argument as given, null
 * included, and a getter that returns it unchanged. There is no validation, parsing or equals
 * override, so two objects holding the same values are still different objects to a list.
 */
package com.lanrania.srqclient.pojo;

/**
 * One bag of text fields used for documents, notifications, countries and VAT rates. Every
 * field starts as null; each list fills only the fields its adapter reads.
 */
public class ClientsPojo {

    /**
     * Dates, ids and the VAT value are all text, so sorting by date or arithmetic on the rate
     * needs parsing by the caller; an unset field stays null rather than empty.
     */
    String clientId, documentName, documentType, uploadedDate, expiryDate, type, dailyDocId, status, notificationcontent, notificationTime, notificationId, country, countryId, countryCode, vatValue;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDailyDocId() {
        return dailyDocId;
    }

    public void setDailyDocId(String dailyDocId) {
        this.dailyDocId = dailyDocId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The lower-case c follows the field name, so bean-based tools see the property as
     * notificationcontent.
     */
    public String getNotificationcontent() {
        return notificationcontent;
    }

    public void setNotificationcontent(String notificationcontent) {
        this.notificationcontent = notificationcontent;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * countryId and countryCode are separate values, just as PreferenceUtils keeps them under
     * separate keys.
     */
    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * VatCalculator takes a double, so this string must be parsed first; parsing a null here would
     * throw.
     */
    public String getVatValue() {
        return vatValue;
    }

    public void setVatValue(String vatValue) {
        this.vatValue = vatValue;
    }
}
