/*
 * Checks that DecimalMath's arithmetic on decimal strings lands exactly (delta 0) on the double
 * nearest the decimal answer. It also checks the last element a stepped progression reaches, going
 * up or down.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import static app.util2.ProgressionUtilsKt.getProgressionLastElement;
import static app.util2.ProgressionUtilsKt.getProgressionLastElementLong;

import org.junit.Test;

/** DecimalMath on decimal strings, and the last element of a progression. */
public class DecimalMathTest {
    @Test
    public void decimalsAreExactAndProgressionsStopOnTheirLastStep() {
        // In plain doubles, 0.1 + 0.2 is 0.30000000000000004, so an exact 0.3 shows the sum is
        // done in decimal.
        assertEquals(0.3, DecimalMath.add2("0.1", "0.2"), 0);
        assertEquals(0.1, DecimalMath.subtract2("0.3", "0.2"), 0);
        assertEquals(0.06, DecimalMath.multiply2("0.2", "0.3"), 0);
        assertEquals(1.0 / 3, DecimalMath.divide2("1", "3"), 0);
        assertThrows(ArithmeticException.class, () -> DecimalMath.divide2("1", "0"));

        // 1, 5, 9 — the next step, 13, would pass 10.
        assertEquals(9, getProgressionLastElement(1, 10, 4));
        // 10, 7, 4 — the next step, 1, would pass 2.
        assertEquals(4, getProgressionLastElement(10, 2, -3));
        assertEquals(1, getProgressionLastElement(3, 1, 1));
        // MIN_VALUE is even, so even steps end at MAX_VALUE - 1 without overflowing.
        assertEquals(Integer.MAX_VALUE - 1, getProgressionLastElement(Integer.MIN_VALUE, Integer.MAX_VALUE, 2));
        assertEquals(9L, getProgressionLastElementLong(0, 10, 3));
        // A zero step is rejected.
        assertThrows(IllegalArgumentException.class, () -> getProgressionLastElement(0, 5, 0));
        assertThrows(IllegalArgumentException.class, () -> getProgressionLastElementLong(0, 5, 0));
    }
}
