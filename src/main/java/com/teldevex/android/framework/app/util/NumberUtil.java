/*
 * Formats numbers for display as locale-aware decimals, one-decimal scores and index-to-letter
 * labels.
 */
package com.teldevex.android.framework.app.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字处理相关
 */
public class NumberUtil {

    //数字转换，浮点型
    public static String digitsFormat(double number) {
        return digitsFormat(number, 2);
    }

    //数字转换，浮点型
    public static String digitsFormat(double number, int maxDigits) {
        // Uses the default locale's grouping and rounding, so 1234.5678 with two digits gives
        // 1,234.57 under an English locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(maxDigits);
        String result = format.format(number);
        return result;
    }

    //保留一位小数
    public static String getScore(String s) {
        // The pattern 0.0 always shows one decimal, e.g. 3 becomes 3.0. A non-numeric string
        // throws NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(Double.valueOf(s));
    }

    // 阿拉伯数字转换成大写字母
    public static String number2Char(int index) {
        // 0 gives A and 2 gives C; only 0 to 25 land on capital letters.
        return String.valueOf((char) (index + 'A'));
    }

}
