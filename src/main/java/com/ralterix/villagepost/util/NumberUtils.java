/*
 * Formats numbers as text, or rounds them through a text pattern back into an int or a double.
 * Null input gives an empty string or zero.
 */
package com.ralterix.villagepost.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @desc: 两位小数格式化的工具类
 */
public class NumberUtils {
    /**
     * Uses the default locale, so the decimal separator may be a comma; for example, 3.14159
     * becomes "3.14".
     */
    public static String formatNumber(double number){

        return String.format("%.2f",number);
    }


    /**
     * 使用特定的样式返回字符串
     * @param number
     * @param style
     * @return
     */
    public static String formatNumber(Object number, String style){
        String format = "";
        if (number != null) {
            // DecimalFormat rounds half-even by default and takes its symbols from the default
            // locale; for example, 2.5 with "0" gives "2".
            DecimalFormat decimalFormat = new DecimalFormat(style);
            format = decimalFormat.format(number);
        }
        return  format;
    }

    /**
     * 使用特定的样式返回int
     * @param number
     * @param style
     * @return
     */
    public static int formatNumberReturnInteger(Object number, String style){
        int format = 0;
        if (number != null) {
            // style must produce a plain integer such as "0", otherwise Integer.valueOf throws
            // NumberFormatException.
            String s = formatNumber(number, style);
            format = Integer.valueOf(s);
        }
       return  format;
    }

    /**
     *  使用特定的样式返回double
     * @param number
     * @param decimalStyle
     * @return
     */
    public static double formatNumberReturnDouble(Object number,String decimalStyle){
         double s = 0;
        if (number != null) {
            // Formatted with a '.' decimal point, which Double.valueOf reads in every locale.
            DecimalFormat decimalFormat = new DecimalFormat(decimalStyle, DecimalFormatSymbols.getInstance(Locale.US));
            // Halves are rounded up; for example, 1.125 with "0.00" gives "1.13" and then 1.13.
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            String format = decimalFormat.format(number);
            s = Double.valueOf(format);
        }
        return s;
    }

}
