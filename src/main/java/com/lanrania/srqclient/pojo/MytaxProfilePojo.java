/*
 * Plain data holder that combines one tax period's summary strings with the details of one
 * uploaded document. The summary covers the financial year, quarter, type, status, invoice,
 * expense and tax liability value and VAT, observations and payer. The document details are its
 * id, type, name, upload date and expiry date. Every field is a package-private String with a
 * plain getter and setter, so unset values read back as null and nothing is parsed or checked.
 */
package com.lanrania.srqclient.pojo;

public class MytaxProfilePojo {
    String finYear;
    String currentQuaeter;
    String type;
    String status;
    String taxLiabilityValue;
    String taxLiabilityVat;
    String observations;
    String expensesValue;
    String expensesVat;
    String paidBy;
    String uploadedDate;
    String invoiceVat;
    String invoiceValue;
    /**
     * Document fields are independent of the tax figures, so any subset of either group may be set
     * on one instance.
     */
    String documentId;
    String documentType;
    String documentName;


    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    /**
     * expiryDate is declared just after its accessors; like the rest, it is stored unchecked as a
     * string.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    String expiryDate;

    public String getFinYear() {
        return finYear;
    }

    public void setFinYear(String finYear) {
        this.finYear = finYear;
    }

    /**
     * The quarter accessors use the spelling Quaeter, matching the field.
     */
    public String getCurrentQuaeter() {
        return currentQuaeter;
    }

    public void setCurrentQuaeter(String currentQuaeter) {
        this.currentQuaeter = currentQuaeter;
    }

    /**
     * type is free text, and no value set is enforced here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaxLiabilityValue() {
        return taxLiabilityValue;
    }

    public void setTaxLiabilityValue(String taxLiabilityValue) {
        this.taxLiabilityValue = taxLiabilityValue;
    }

    public String getTaxLiabilityVat() {
        return taxLiabilityVat;
    }

    public void setTaxLiabilityVat(String taxLiabilityVat) {
        this.taxLiabilityVat = taxLiabilityVat;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getExpensesVat() {
        return expensesVat;
    }

    public void setExpensesVat(String expensesVat) {
        this.expensesVat = expensesVat;
    }

    /**
     * Expense value and VAT are separate strings; no relation between them is checked.
     */
    public String getExpensesValue() {
        return expensesValue;
    }

    public void setExpensesValue(String expensesValue) {
        this.expensesValue = expensesValue;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }


    public String getInvoiceVat() {
        return invoiceVat;
    }

    public void setInvoiceVat(String invoiceVat) {
        this.invoiceVat = invoiceVat;
    }

    /**
     * Invoice value is stored as text, so callers parse it before any arithmetic and must handle
     * null.
     */
    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }
}
