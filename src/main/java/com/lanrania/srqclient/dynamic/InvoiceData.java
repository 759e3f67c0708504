/*
 * Holds one invoice's values as public fields that callers such as Invoices set directly.
 */
package com.lanrania.srqclient.dynamic;

import java.math.BigDecimal;
import java.util.Date;

public class InvoiceData {
    public int id;
    public BigDecimal amountDue;
    public BigDecimal invoiceAmount;
    public int invoiceNumber;
    public String customerName;
    public String customerAddress;
    public Date invoiceDate;
}
