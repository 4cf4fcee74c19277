// Stand-in for the host's decimal helper.
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalHelper {
    public static BigDecimal div(String dividend, String divisor) { return new BigDecimal(dividend).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP); }
}
