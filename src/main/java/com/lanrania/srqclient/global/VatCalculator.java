/*
 * Takes a net amount and a percentage and recomputes the VAT and the gross figure on every call;
 * the nested Vatval is an unconnected holder for such a pair.
 */
package com.lanrania.srqclient.global;

/**
 * Adds VAT at vatPercent percent to an amount that excludes VAT. VatCalculatorwith is the
 * VAT-inclusive twin.
 */
public class VatCalculator {

    double amount, vatPercent;

    public VatCalculator(double amount, double vatPercent) {
        this.amount = amount;
        this.vatPercent = vatPercent;
    }

    /**
     * Example: amount 200 at 5 percent gives 200 × 5 / 100 = 10, so totalval returns 210; nothing
     * is rounded.
     */
    public double vatval() {
        return amount * vatPercent / 100;
    }

    public double totalval() {
        return amount + vatval();
    }

    public static class Vatval {
        private double vat, totalval;

        public double getTotalval() {
            return totalval;
        }

        public void setTotalval(double totalval) {
            this.totalval = totalval;
        }

        public double getVat() {
            return vat;
        }

        public void setVat(double vat) {
            this.vat = vat;
        }
    }
}
