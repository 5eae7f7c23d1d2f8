/*
 * Input filter for a money amount: it accepts only digits and one decimal point, at most two
 * digits after the point, no leading zero before another digit, and a total no greater than
 * Integer.MAX_VALUE. Returning "" rejects the typed text.
 */
package com.example.datamodesetting;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;

    private static final int MAX_VALUE = Integer.MAX_VALUE;

    private static final String POINTER = ".";

    private static final String ZERO = "0";

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
/**
 * 参数说明
 ** source：新输入的字符串
 ** start：新输入的字符串起始下标
 ** end：新输入的字符串终点下标
 ** dest：输入之前文本框内容
 ** dstart：被替换内容的起始下标
 ** dend：被替换内容的终点下标
 */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //verify whether inputted number is empty
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // The pattern also matches the empty string, but empty input has already returned above.
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) { //只能输入一个小数点
                    return "";
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                // Counts the digits after the point up to the edit position: with "12.34" and the
                // cursor at 5, this gives 3, which is more than 2, so the input is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {//如果超出精度大小，则返回之前内容
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {//没有输入小数点的情况下，可以输入小数点和数字
            if (!matcher.matches()) {
                return "";
            } else {
                // A leading "." is refused, and after a lone "0" only "." may follow: "0" then "5"
                // is rejected.
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {//如果第一个输入的是"."，则需要在其前面输入"0"
                    return "";
                } else if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {//如果第一个输入不是".",之前只有输入了"0",则只能继续输入"."
                    return "";
                } else if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {//只能输入一个小数点
                    return "";
                }
            }
        }
        //小数点之前的位数限制
        double sumText = Double.parseDouble(destText + sourceText);//原内容+新输入内容
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        // Accepted text is returned together with the span it replaces.
        return dest.subSequence(dstart, dend) + sourceText;
    }

}
