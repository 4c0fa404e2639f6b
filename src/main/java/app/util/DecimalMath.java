/*
 * Applies the four arithmetic operations to decimal strings with BigDecimal and returns doubles.
 */
package app.util;

import java.math.BigDecimal;

class DecimalMath {
    public static double add2(String x, String y) {
        return new BigDecimal(x).add(new BigDecimal(y)).doubleValue();
    }

    public static double subtract2(String x, String y) {
        return new BigDecimal(x).subtract(new BigDecimal(y)).doubleValue();
    }

    public static double multiply2(String x, String y) {
        return new BigDecimal(x).multiply(new BigDecimal(y)).doubleValue();
    }

    public static double divide2(String x, String y) {
        // Quotients are rounded half-up to 16 places, so 1/3 becomes 0.3333333333333333; a zero
        // divisor throws ArithmeticException.
        return new BigDecimal(x).divide(new BigDecimal(y), 16, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
