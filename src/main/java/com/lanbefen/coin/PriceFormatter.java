/*
 * Formats a coin price together with a duration unit derived from a count of days.
 */
package com.lanbefen.coin;

import java.text.DecimalFormat;

public class PriceFormatter {
    /**
     * 格式化价格显示
     * @param coinFloat 价格（酷币数量）
     * @param functionDays 功能有效天数
     * @return 格式化后的价格字符串
     */
    public static String formatPrice(float coinFloat, int functionDays) {
        // A zero price with positive days still formats, for example as 0.00 per unit.
        if (coinFloat <= 0 && functionDays <= 0) {
            return "暂无";
        }
        
        if (functionDays >= 36600) {
            return "永久";
        }
        
        String unit = "";
        // The branches are checked top down, so 45 days gives the month unit and 400 days gives
        // the year unit.
        if(functionDays >= 36600) {
            unit = "永久";
        } else if(functionDays >= 366) {
            unit = "年";
        } else if(functionDays >= 90) {
            unit = "季";
        } else if(functionDays >= 30) {
            unit = "月";
        } else if(functionDays >= 7) {
            unit = "周";
        } else {
            unit = "日";
        }
        
        // The 0.00 pattern keeps two decimals, so 12.5 prints as 12.50.
        return new DecimalFormat("0.00").format(coinFloat) + "酷币/" + unit + "卡";
    }
}
