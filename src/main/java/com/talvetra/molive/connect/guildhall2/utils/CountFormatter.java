/*
 * Formats a count for display, switching to units of ten thousand from 100000 upward.
 */
package com.talvetra.molive.connect.guildhall2.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CountFormatter {

    public static String formatCount(long count) {
        //超过十万，以万为单位显示
        if (count < 100000L) {
            return String.valueOf(count);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            // For example 123456 becomes 12.3456 and prints as "12.35万", while 100000 prints as
            // "10.00万".
            return String.format("%s万", df.format(count / 10000.0));
        }
    }
}
