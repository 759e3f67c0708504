/*
 * Pins the number helpers behind the totals with fixed inputs and expected results:
 * GlobalDeclaration's VAT, parsing and formatting, SelfEnrollPaymentInfo's half and third
 * rounding, and the TableData equality that list removal depends on.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.pojo.TableData;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money rules self-enrolment and the payment screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MoneyRulesTest {

    @Test
    public void vatIsAmountTimesPercentAndPromoDiscountSubtractsIt() {
        // VAT is amount times percent over 100, so 200 at 5 gives 10; a zero rate or an empty
        // amount gives 0.
        assertEquals(10.0, GlobalDeclaration.returnVAT("200", "5"), 0);
        assertEquals(0.0, GlobalDeclaration.returnVAT("200", "0"), 0);
        assertEquals(0.0, GlobalDeclaration.returnVAT("", "5"), 0);
        double payNow = 236.25;
        // This is the promo discount as the screens apply it: 10% of 236.25 is 23.625, which
        // leaves 212.625, printed by df with all three decimals.
        assertEquals("212.625", GlobalDeclaration.df(String.valueOf(payNow - GlobalDeclaration.returnVAT(String.valueOf(payNow), "10"))));
    }

    @Test
    public void parseDoubleGivesZeroForNothingAndMinusOneForText() {
        assertEquals(0.0, GlobalDeclaration.ParseDouble(null), 0);
        assertEquals(0.0, GlobalDeclaration.ParseDouble(""), 0);
        // A comma decimal is not parsed; -1 marks unreadable text, kept apart from 0 for null or
        // empty.
        assertEquals(-1.0, GlobalDeclaration.ParseDouble("12,5"), 0);
        assertEquals(450.75, GlobalDeclaration.ParseDouble("450.75"), 0);
    }

    @Test
    public void dfPrintsAPlainDotDecimalThatReadsBackInAnyLocale() {
        Locale before = Locale.getDefault();
        // German uses a comma decimal separator, so this shows that df's output does not follow
        // the default locale; the finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Four decimals are cut to three (…1254 becomes …125), and a whole value loses its
            // ".0".
            assertEquals("1234567.125", GlobalDeclaration.df("1234567.1254"));
            assertEquals("315", GlobalDeclaration.df("315.0"));
            assertEquals(1234567.125, Double.valueOf(GlobalDeclaration.df("1234567.125")), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void roundingToAHalfAndToAThird() {
        assertEquals(12.5, SelfEnrollPaymentInfo.roundToHalf(12.26), 0);
        // Ties round up: 12.25 goes to 12.5, while 12.24 goes down to 12.0.
        assertEquals(12.5, SelfEnrollPaymentInfo.roundToHalf(12.25), 0);
        assertEquals(12.0, SelfEnrollPaymentInfo.roundToHalf(12.24), 0);
        // 10.2 is 30.6 thirds and comes out as 31/3, so the test uses a tolerance in place of
        // exact equality.
        assertEquals(31 / 3.0, SelfEnrollPaymentInfo.bahrinroundToHalf(10.2), 1e-12);
    }

    /** Unticking an instalment removes the entries a fresh one-field TableData equals. */
    @Test
    public void tableDataIsEqualByValue() {
        List<TableData> ids = new ArrayList<>();
        TableData a = new TableData(), b = new TableData();
        a.setChooseser("2");
        b.setChooseser("2");
        ids.add(a);
        // remove works through equals, so b, a different object with the same chooseser, removes
        // a.
        assertTrue(ids.remove(b));
        assertTrue(ids.isEmpty());
    }
}
