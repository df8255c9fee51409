/*
 * Formats an integer to at least two digits, e.g. 5 becomes "05" and 123 stays "123".
 */
package com.quanetra.www.utils;

import java.text.DecimalFormat;

public class NumberHelper {
    /**
     * 利用数字格式化类库，使得时间补位到两位
     */
    public static String LeftPad_Tow_Zero(int date) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(date);
    }
}
