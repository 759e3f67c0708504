/*
 * Holds ten String fields for a service plus a list of TableData rows, with plain accessors and no
 * logic. Prices, VAT and status stay as text, so a VAT figure has to be parsed before it can feed
 * VatCalculator. The list is kept by reference: getTableList returns the very list passed to
 * setTableList, so changes made through either side are shared.
 */
package com.lanrania.srqclient.pojo;

import java.util.List;

/**
 * One self-enrolment service with its country details and instalment rows.
 */
public class ServicesPojo {

    String serviceName, serviceId, countryId, countryName, countryIso, currency, vat, firstinstallment_price, amount, status;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getFirstinstallment_price() {
        return firstinstallment_price;
    }

    public void setFirstinstallment_price(String firstinstallment_price) {
        this.firstinstallment_price = firstinstallment_price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Starts as null until set, so a reader must check before iterating. Because TableData
     * compares by value, a copy of a row can remove the matching entry from this list.
     */
    List<TableData> tableList;

    public List<TableData> getTableList() {
        return tableList;
    }

    public void setTableList(List<TableData> tableList) {
        this.tableList = tableList;
    }
}
