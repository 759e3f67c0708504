package com.lanrania.srqclient;

import com.lanrania.srqclient.global.VatCalculator;

/**
 * Splits the VAT out of an amount that already includes VAT at vatpercent percent.
 */
public class VatCalculatorwith {

    double vatexcluded, vatpercent;
    VatCalculator.Vatval vatvalue1;

    public VatCalculatorwith(double vatexcluded, double vat) {
        this.vatexcluded = vatexcluded;
        this.vatpercent = vat;
    }

    public double totalval1() {
        Double withvat = vatpercent + 100;
        double vat, total;
        // vat = amount × p / (100 + p). For example, 120 at 20 gives 2400 / 120 = 20, and
        // totalval1 returns 120 − 20 = 100.
        vat = (vatexcluded * vatpercent) / (withvat);
        total = vatexcluded - vat;
        return total;
    }

    public double vatval1() {
        Double withvat = vatpercent + 100;
        double vat;
        vat = (vatexcluded * vatpercent) / (withvat);
        return vat;
    }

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
