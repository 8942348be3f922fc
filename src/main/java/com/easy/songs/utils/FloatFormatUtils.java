/*
 * Rounds through the float's Float.toString text, so half-up applies to the digits the float
 * prints as, not to its exact binary value.
 */
package com.easy.songs.utils;

import java.math.BigDecimal;

/**
 * Price rounding: prices are shown with one decimal.
 */
public class FloatFormatUtils {

    /** value rounded half-up to one decimal (e.g. 12.36 gives 12.4). */
    public static float formatOneDecimal(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
