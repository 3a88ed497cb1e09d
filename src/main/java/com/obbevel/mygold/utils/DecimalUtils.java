/*
 * Divides two doubles through BigDecimal with half-up rounding to a fixed number of decimal
 * places, e.g. divide2(1, 3) gives 0.3333333333.
 */
package com.obbevel.mygold.utils;

import java.math.BigDecimal;

public class DecimalUtils {
    public static double divide2(double v1, double v2) {
        return divideWithScale(v1,v2,10);
    }

    public static double divideWithScale(double v1,double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor returns 1 instead of throwing.
        if (v2 == 0) {
            return 1;
        }
        // Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
