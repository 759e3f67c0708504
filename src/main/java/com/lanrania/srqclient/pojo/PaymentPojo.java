/*
 * Eight String fields with plain accessors and no checks. Because the field names are the wire
 * keys, renaming a field changes the posted JSON even when its getter and setter keep their names.
 */
package com.lanrania.srqclient.pojo;

/**
 * One payment row. Gson posts a list of these as the enrolment payment body, so the field
 * names are the wire keys.
 */
public class PaymentPojo {

    /**
     * Gson leaves out null fields by default, so an unset field such as chequeNo on a non-cheque
     * payment adds no key at all. amount and dueDate go out in whatever text form was stored.
     */
    String status, paymentId, amount, modeOfPayment, chequeNo, transactionNo, bankName, dueDate;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getModeOfPayment() {
        return modeOfPayment;
    }

    public void setModeOfPayment(String modeOfPayment) {
        this.modeOfPayment = modeOfPayment;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
