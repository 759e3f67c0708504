/*
 * Plain mutable holder with a getter and setter per field and no logic; every value, including
 * amounts, discount and instalment count, is a String kept exactly as set.
 */
package com.lanrania.srqclient.pojo;

/**
 * One service a client has taken, as listed on the client profile.
 */
public class ClientServicesListPojo {

    /**
     * Fields start as null and have package access, so code in this package can bypass the
     * accessors. Nothing is parsed or checked here, so a null or non-numeric amount reaches
     * whoever reads it and must be handled there before any arithmetic.
     */
    String services, actualAmount, discountPercentage, discountType, totalAmount, noOfInstallments, serviceEndDate, comments;

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNoOfInstallments() {
        return noOfInstallments;
    }

    public void setNoOfInstallments(String noOfInstallments) {
        this.noOfInstallments = noOfInstallments;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
