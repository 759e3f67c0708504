/*
 * Splits a VAT-inclusive amount into its VAT share, amount × percent ÷ (100 + percent), and the
 * net amount, using a percentage fixed at construction.
 */
package com.lanrania.srqclient;

import com.lanrania.srqclient.global.VatCalculator;

public class VatCalculatorwith {

    double amount, vatpercent;
    VatCalculator.Vatval vatvalue1;

    public VatCalculatorwith(double amount, double vat) {
        this.amount = amount;
        this.vatpercent = vat;
    }

    /**
     * Net amount is the gross minus the VAT share, so 230 at 15% gives 230 − 30 = 200; at 0% the
     * amount comes back unchanged.
     */
    public double totalval1() {
        Double withvat = vatpercent + 100;
        double vat, total;
        vat = (amount * vatpercent) / (withvat);
        total = amount - vat;
        return total;
    }

    public double vatval1() {
        Double withvat = vatpercent + 100;
        double vat;
        vat = (amount * vatpercent) / (withvat);
        return vat;
    }

    /**
     * Plain holder pairing a VAT value with a total.
     */
    class Vatval {
        private double vat, totalval1;

        public double getTotalval() {
            return totalval1;
        }

        public void setTotalval(double totalval1) {
            this.totalval1 = totalval1;
        }

        public double getVat() {
            return vat;
        }

        public void setVat(double vat) {
            this.vat = vat;
        }
    }
}
