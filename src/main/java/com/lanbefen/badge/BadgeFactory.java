/*
 * Builds rounded two-colour gradient badge drawables chosen by an integer type code. Each call
 * creates a new GradientDrawableBuilder from the shared AppContext and marks it rounded and
 * visible. The switch then fills in pixel bounds converted from dp, a label, a text size read from
 * a dimension resource, and a start and end colour. Types fall into size groups: 34x16 dp small
 * tags, 44x16 or 52x16 dp for longer labels, 65x27 dp buttons, and larger 50x25 and 100x32 dp
 * shapes.
 */
package com.lanbefen.badge;

import android.graphics.drawable.Drawable;

import com.lanbefen.R;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.DisplayUtils;

public class BadgeFactory {
    /**
     * Returns a new drawable on every call, so callers can change or position each one on its own.
     * The type is not checked: any value outside 1 to 15 falls through the switch and yields a
     * rounded, visible drawable with no explicit bounds, text or colours.
     */
    public static Drawable createBadge(int type){
        GradientDrawableBuilder badge = new GradientDrawableBuilder(AppContext.getContext());
        // Rounded and visible are set before the switch, so every type gets them, including
        // unmatched ones.
        badge.setRounded(true);
        badge.setVisible(true);
        switch (type){
            // Cases 1 to 4 share 34x16 dp bounds and the pt_22 text size and differ only in label
            // and gradient; cases 3 and 4 also share their colours.
            case 1://免费
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 34), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("免费");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#55d996");
                badge.setEndColor("#60e9e1");
                break;
            case 2://试用
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 34), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("试用");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#eead3c");
                badge.setEndColor("#f8dc4a");
                break;
            case 3://已购
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 34), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("已购");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#37adee");
                badge.setEndColor("#44e3fd");
                break;
            case 4://高级
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 34), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("高级");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#37adee");
                badge.setEndColor("#44e3fd");
                break;
            // Cases 5 and 6 widen the tag to 44 dp. Case 5 has a three-character label, while case
            // 6 keeps 44 dp with a two-character label.
            case 5://审核中
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 44), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("审核中");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#55d996");
                badge.setEndColor("#60e9e1");
                break;
            case 6://收费
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 44), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("收费");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#ff5c6e");
                badge.setEndColor("#ffb466");
                break;
            // Type 7 sets only bounds, with no text, text size or colours, so it yields an 8x16 dp
            // rounded shape that keeps the builder's defaults.
            case 7://仅设置尺寸，无文字
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 8), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                break;
            // Cases 8 to 10 share 65x27 dp bounds and pt_24 text and differ in label and gradient;
            // case 10 uses a grey gradient.
            case 8://下载
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 65), DisplayUtils.dpToPx(AppContext.getContext(), 27));
                badge.setText("下载");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_24));
                badge.setStartColor("#796df5");
                badge.setEndColor("#bf7af7");
                break;
            case 9://更新
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 65), DisplayUtils.dpToPx(AppContext.getContext(), 27));
                badge.setText("更新");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_24));
                badge.setStartColor("#fe9905");
                badge.setEndColor("#ffc066");
                break;
            case 10://已下载
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 65), DisplayUtils.dpToPx(AppContext.getContext(), 27));
                badge.setText("已下载");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_24));
                badge.setStartColor("#b2b2b2");
                badge.setEndColor("#c8c8c8");
                break;
            // Cases 11 and 12 keep the 16 dp height of the small tags but use the larger pt_24
            // text size. Case 12 is widened to 52 dp for its five-character label.
            case 11://审核员
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 44), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("审核员");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_24));
                badge.setStartColor("#ff5c6e");
                badge.setEndColor("#ffb466");
                break;
            case 12://金卡vip
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 52), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("金卡VIP");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_24));
                badge.setStartColor("#ae5a38");
                badge.setEndColor("#feb365");
                break;
            // Cases 13 and 14 are the largest shapes, and their text size steps up to pt_26 and
            // pt_28 along with the height.
            case 13://添加
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 50), DisplayUtils.dpToPx(AppContext.getContext(), 25));
                badge.setText("添加");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_26));
                badge.setStartColor("#796df5");
                badge.setEndColor("#bf7af7");
                break;
            case 14://知道了
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 100), DisplayUtils.dpToPx(AppContext.getContext(), 32));
                badge.setText("知道了");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_28));
                badge.setStartColor("#796df5");
                badge.setEndColor("#bf7af7");
                break;
            // Type 15 repeats the label and gradient of type 6 at the narrow 34 dp width of cases
            // 1 to 4, so choosing between 6 and 15 changes only the width.
            case 15://收费
                badge.setBounds(0, 0, DisplayUtils.dpToPx(AppContext.getContext(), 34), DisplayUtils.dpToPx(AppContext.getContext(), 16));
                badge.setText("收费");
                badge.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.pt_22));
                badge.setStartColor("#ff5c6e");
                badge.setEndColor("#ffb466");
                break;
        }
        // The builder itself is returned as the Drawable, with bounds already set for types 1 to
        // 15.
        return badge;
    }
}
