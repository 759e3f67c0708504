package com.lanrania.srqclient;

import static com.lanrania.srqclient.StandIn.click;
import static com.lanrania.srqclient.StandIn.type;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.lanrania.srqclient.global.VatCalculator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The VAT calculator and its arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class VatCalculatorTest {

    /**
     * Lets one assertion compare several fields' text joined by spaces.
     */
    static String text(VATCalculator a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void drawerCalculatorAddsAndTakesOutVatAtTheClientsDefaultRate() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD)).setup().get();
        click(m, R.id.ri_tax_calculator);
        VATCalculator a = Robolectric.buildActivity(VATCalculator.class, StandIn.nextStarted(m)).setup().get();
        Spinner first = a.findViewById(R.id.vat_per_one);
        // Reads the selection only once the first rate spinner's adapter holds two items.
        StandIn.waitFor(() -> first.getAdapter().getCount() == 2);
        assertEquals("5", first.getSelectedItem());
        assertEquals("5", ((Spinner) a.findViewById(R.id.edt_vatpercentagetwo)).getSelectedItem());

        click(a, R.id.buttoncalculate);
        assertEquals(a.getString(R.string.enteramount), ((EditText) a.findViewById(R.id.amountid)).getError().toString());
        type(a, R.id.amountid, "200");
        click(a, R.id.buttoncalculate);
        assertEquals("10 210", text(a, R.id.vatpayableid) + " " + text(a, R.id.totalmoneyaftervatid));
        type(a, R.id.amountid, "100.25");
        click(a, R.id.buttoncalculate);
        // 100.25 at 5% gives VAT 5.0125 and total 105.2625, shown rounded to two places as 5.01
        // and 105.26.
        assertEquals("5.01 105.26", text(a, R.id.vatpayableid) + " " + text(a, R.id.totalmoneyaftervatid));
        click(a, R.id.buttonclear);
        assertEquals("  ", text(a, R.id.amountid) + " " + text(a, R.id.vatpayableid) + " " + text(a, R.id.totalmoneyaftervatid));

        click(a, R.id.btn_buttoncalculate);
        assertEquals(a.getString(R.string.enteramount), ((EditText) a.findViewById(R.id.edt_amountid)).getError().toString());
        type(a, R.id.edt_amountid, "210");
        click(a, R.id.btn_buttoncalculate);
        // Taking VAT out of 210 at 5%: 210 × 5 / 105 = 10, leaving 200 in the total field.
        assertEquals("10 200", text(a, R.id.txt_vatpayableid) + " " + text(a, R.id.txt_totalmoneyaftervatid));
        click(a, R.id.btn_buttonclear);
        assertEquals(" ", text(a, R.id.txt_vatpayableid) + " " + text(a, R.id.txt_totalmoneyaftervatid));
    }

    @Test
    public void vatIsAddedToAnExclusiveAmountAndTakenOutOfAnInclusiveOne() {
        VatCalculator add = new VatCalculator(200, 15);
        assertEquals(30, add.vatval(), 1e-9);
        assertEquals(230, add.totalval(), 1e-9);
        // 230 includes 15%: VAT is 230 × 15 / 115 = 30 and the net is 200, the reverse of the case
        // above.
        VatCalculatorwith out = new VatCalculatorwith(230, 15);
        assertEquals(30, out.vatval1(), 1e-9);
        assertEquals(200, out.totalval1(), 1e-9);
        assertEquals(0, new VatCalculator(80, 0).vatval(), 0);
        assertEquals(80, new VatCalculatorwith(80, 0).totalval1(), 0);
    }

    @Test
    public void noOfDigitsCountsDecimalsDroppingOneTrailingZero() {
        assertEquals("1", VATCalculator.noOfDigits(200));
        assertEquals("1", VATCalculator.noOfDigits(1.5));
        assertEquals("2", VATCalculator.noOfDigits(100.25));
        assertEquals("3", VATCalculator.noOfDigits(12.345));
        // Double.toString writes 1.0E7 as "1.0E7", and the count expected is "3" though the value
        // is whole.
        assertEquals("3", VATCalculator.noOfDigits(1.0E7));
    }
}
