/*
 * Plain data holder for one tax profile period. Every value, including amounts, VAT figures and
 * dates, is kept as a String and reached through a matching getter and setter, with no parsing,
 * checks or derived values. Besides the current period's figures it carries previous-period totals
 * and a previous observation. Fields are package-private and start as null, so anything not set
 * reads back as null.
 */
package com.lanrania.srqclient.pojo;

public class MyTaxProfileDetails {
    /**
     * Package access lets classes in this package read or write the fields without the accessors.
     */
    String taxProfileId;
    String paidBy;
    String invoiceValue;
    String taxLiabilityValue;
    String finYear;
    String status;
    String taxPeriodFromDate;
    String taxPeriodToDate;
    String currentQuarterFromDate;
    String observations;
    /**
     * Invoice, expenses and tax liability each keep a value string and a separate VAT string;
     * nothing here checks that they agree or add up.
     */
    String taxLiabilityVat;
    String expensesValue;
    String expensesVat;
    String invoiceVat;
    /**
     * Created and updated dates are stored as given, and no format is enforced.
     */
    String createdDate;
    String updatedDate;
    /**
     * getCurrentQuaeter and setCurrentQuaeter use the same spelling, so callers must use it as
     * written.
     */
    String currentQuaeter;
    String currentDueDate;

    /**
     * Due dates are plain strings as well; comparing or ordering them needs parsing by the caller.
     */
    String nextDueDate;

    /**
     * These previous-period accessors come before their fields, which are declared further down;
     * Java allows members in any order.
     */
    public String getPrevioustotalinvoice() {
        return previoustotalinvoice;
    }

    public void setPrevioustotalinvoice(String previoustotalinvoice) {
        this.previoustotalinvoice = previoustotalinvoice;
    }

    public String getPrevioustotalinvoicevat() {
        return previoustotalinvoicevat;
    }

    public void setPrevioustotalinvoicevat(String previoustotalinvoicevat) {
        this.previoustotalinvoicevat = previoustotalinvoicevat;
    }

    public String getPrevioustotalexpences() {
        return previoustotalexpences;
    }

    public void setPrevioustotalexpences(String previoustotalexpences) {
        this.previoustotalexpences = previoustotalexpences;
    }

    public String getPrevioustotalexpencesvat() {
        return previoustotalexpencesvat;
    }

    public void setPrevioustotalexpencesvat(String previoustotalexpencesvat) {
        this.previoustotalexpencesvat = previoustotalexpencesvat;
    }

    public String getPrevioustotaltaxLiability() {
        return previoustotaltaxLiability;
    }

    public void setPrevioustotaltaxLiability(String previoustotaltaxLiability) {
        this.previoustotaltaxLiability = previoustotaltaxLiability;
    }

    public String getPrevioustotaltaxLiabilityVat() {
        return previoustotaltaxLiabilityVat;
    }

    public void setPrevioustotaltaxLiabilityVat(String previoustotaltaxLiabilityVat) {
        this.previoustotaltaxLiabilityVat = previoustotaltaxLiabilityVat;
    }

    /**
     * Previous-period totals mirror the current invoice, expenses and tax liability value/VAT
     * pairs, all as unparsed strings.
     */
    String previoustotalinvoice;
    String previoustotalinvoicevat;
    String previoustotalexpences;
    String previoustotalexpencesvat;
    String previoustotaltaxLiability;
    String previoustotaltaxLiabilityVat;
    /**
     * A single observation string for the previous period, kept apart from the current
     * observations field.
     */
    String previousObservation;

    public String getPreviousObservation() {
        return previousObservation;
    }

    public void setPreviousObservation(String previousObservation) {
        this.previousObservation = previousObservation;
    }

    /**
     * The accessors below read and write the fields directly, with no copying or validation; a
     * setter given null stores null.
     */
    public String getTaxProfileId() {
        return taxProfileId;
    }

    public void setTaxProfileId(String taxProfileId) {
        this.taxProfileId = taxProfileId;
    }

    public String getTaxPeriodFromDate() {
        return taxPeriodFromDate;
    }

    public void setTaxPeriodFromDate(String taxPeriodFromDate) {
        this.taxPeriodFromDate = taxPeriodFromDate;
    }

    public String getTaxPeriodToDate() {
        return taxPeriodToDate;
    }

    public void setTaxPeriodToDate(String taxPeriodToDate) {
        this.taxPeriodToDate = taxPeriodToDate;
    }

    public String getCurrentQuarterFromDate() {
        return currentQuarterFromDate;
    }

    public void setCurrentQuarterFromDate(String currentQuarterFromDate) {
        this.currentQuarterFromDate = currentQuarterFromDate;
    }

    public String getCurrentDueDate() {
        return currentDueDate;
    }

    public void setCurrentDueDate(String currentDueDate) {
        this.currentDueDate = currentDueDate;
    }

    public String getNextDueDate() {
        return nextDueDate;
    }

    public void setNextDueDate(String nextDueDate) {
        this.nextDueDate = nextDueDate;
    }

    public String getCurrentQuaeter() {
        return currentQuaeter;
    }

    public void setCurrentQuaeter(String currentQuaeter) {
        this.currentQuaeter = currentQuaeter;
    }

    /**
     * Amounts come and go as text, so any arithmetic on them needs parsing by the caller, which
     * must handle null and non-numeric values.
     */
    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }


    public String getInvoiceVat() {
        return invoiceVat;
    }

    public void setInvoiceVat(String invoiceVat) {
        this.invoiceVat = invoiceVat;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    public String getExpensesValue() {
        return expensesValue;
    }

    public void setExpensesValue(String expensesValue) {
        this.expensesValue = expensesValue;
    }

    public String getExpensesVat() {
        return expensesVat;
    }

    public void setExpensesVat(String expensesVat) {
        this.expensesVat = expensesVat;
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

    /**
     * The financial year is an opaque string here; its format is whatever the caller stores.
     */
    public String getFinYear() {
        return finYear;
    }

    public void setFinYear(String finYear) {
        this.finYear = finYear;
    }

    /**
     * Status is free text, and no set of allowed values is enforced.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
