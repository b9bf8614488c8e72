/*
 * Static helpers that turn raw values into display text: promotion and quote-status labels, prices
 * cut to two decimals, comma splitting, digit extraction, and colored keyword spans for a
 * TextView. formatPromotion builds its number with formatPrice, and setHighlightedText calls
 * highlightText with zero offsets and swallows any exception it raises.
 */
package app.push;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.account.UserFormatUtils;

import cn.talririx.library.tool.tool.StringUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceTextUtils {

    /**
     * Types 1 to 3 pick index 0 to 2 of both label arrays, giving departMsg, type label, formatted
     * value, unit label; for example, type 3 with 1.50 puts "1.5" between the third labels. Type
     * 0, 4 or a negative type falls through to the empty string, and any type above 4 returns just
     * the number as text.
     */
    public static String formatPromotion(int type, double value, String departMsg) {
        String value1 = formatPrice(value);
        String promotionMsg = "";
        String[] promotionTypeNames = new String[]{"优惠", "优惠", "加价", ""};
        String[] promotionUnitNames = new String[]{"点", "万元", "万元", "万元"};
        int promotionLength = promotionTypeNames.length;
        if (type > promotionLength) {
            return type + "";
        }
        switch (type) {
            case 0:
                break;
            case 1:
                promotionMsg = departMsg + promotionTypeNames[0]
                        + value1 + promotionUnitNames[0];
                break;
            case 2:
                promotionMsg = departMsg + promotionTypeNames[1]
                        + value1 + promotionUnitNames[1];
                break;
            case 3:
                promotionMsg = departMsg + promotionTypeNames[2]
                        + value1 + promotionUnitNames[2];
                break;
            default:
                break;
        }
        return promotionMsg;
    }

    public static String[] splitByComma(String originMsg) {
        if (UserFormatUtils.isBlank(originMsg)) {
            return null;
        }
        // The escaped comma matches a literal comma; split drops trailing empty pieces, so "a,b,,"
        // yields two elements.
        String matchRule = "\\,";
        String[] strArray = originMsg.split(matchRule);
        return strArray;
    }

    /**
     * At most two fraction digits, trailing zeros dropped, rounded in DecimalFormat's default
     * half-even mode: 12.50 gives "12.5" and 3.0 gives "3".
     */
    public static String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(price);
    }

    /**
     * Colors every literal match of keyword, widening each span endDelete chars to the left and
     * endAdded chars to the right: a match at 3..5 with offsets 1 and 2 colors 2..7. Offsets that
     * reach outside the text make setSpan throw, and an unparseable color makes Color.parseColor
     * throw. An empty origin gives null, and an empty keyword gives the uncolored text.
     */
    public static SpannableString highlightText(Context context, String origin, String keyword, String highlightTextColor, int endDelete, int endAdded) {
        if (StringUtils.isEmpty(origin)) {
            return null;
        }
        SpannableString spStr = new SpannableString(origin);
        if (StringUtils.isEmpty(keyword)) {
            return spStr;
        }
        // The keyword is quoted before compiling, so metacharacters in it are matched literally.
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(origin);
        while (m.find()) {
            int start = m.start();
            start -= endDelete;
            int end = m.end();
            end += endAdded;
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor(highlightTextColor)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spStr;
    }

    public static void setHighlightedText(Context context, String highlightTextColor, TextView view, String origin,
                                          String keyword
    ) {
        try {
            SpannableString spStr = highlightText(context, origin, keyword, highlightTextColor, 0, 0);
            // A null span means origin was empty, so the view keeps its current text.
            if (spStr == null) {
                return;
            }
            view.setText(spStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every character other than ASCII 0 to 9, so "(010) 123-45" becomes "01012345".
     */
    public static String digitsOnly(String phoneNumber) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phoneNumber);

        String output = m.replaceAll("").trim();
        return output;
    }

    /**
     * Codes outside -2..1 yield an empty string.
     */
    public static String getQuoteStatus(int status) {
        String statusText = "";
        switch (status) {
            case -2:
                statusText = "未报价";
                break;
            case -1:
                statusText = "取消报价";
                break;
            case 0:
                statusText = "报价已过期";
                break;
            case 1:
                statusText = "报价中";
                break;
        }
        return statusText;
    }
}
