/*
 * Builds a fixed array of 40 sample invoices that share one customer name and address and are
 * dated at the moment of the call.
 */
package com.lanrania.srqclient.dynamic;

import java.math.BigDecimal;
import java.util.Date;

public class Invoices {



    public InvoiceData[] getInvoices(){
        InvoiceData[] invoiceDatas = new InvoiceData[40];
        for(int i = 0;i < 40; i++){
            InvoiceData invoiceData = new InvoiceData();
            invoiceData.id = i + 1;
            invoiceData.invoiceNumber = invoiceData.id;
            // For index i the id and number are i+1, the amount due i*20 and the invoice amount
            // (i+1)*120; i=39 gives invoice 40 with 780.0 due of 4800.0.
            invoiceData.amountDue = BigDecimal.valueOf(i * 20.0);
            invoiceData.invoiceAmount = BigDecimal.valueOf((i+1) * 120.0);
            invoiceData.invoiceDate = new Date();
            invoiceData.customerName = "Test Customer";
            invoiceData.customerAddress = "100, Sample Street, Example City";
            invoiceDatas[i] = invoiceData;
        }
        return invoiceDatas;
    }




}
