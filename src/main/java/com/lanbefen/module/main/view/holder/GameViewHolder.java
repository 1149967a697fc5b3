/*
 * Binds a GameItem to a game card in the main list and handles taps on it. A real game gets its
 * icon, its name and a badge counting scripts plus plugins. Its gradient and shadow colours are
 * picked from colorTable by the item's colorIndex. The sentinel GameItem.DEFAULT instead becomes a
 * dashed add card using row 4 of the table. Tapping a real card reports the event, shows dialog
 * 2007 and launches the game through VirtualAppManager, while tapping the DEFAULT card opens the
 * edit_game route; tapping the badge opens the game's script list.
 */
package com.lanbefen.module.main.view.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.R;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.icon.DefaultIconPicker;
import com.lanbefen.item.GameItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.listener.CaptureCallback;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.router.Router;
import com.lanbefen.shadow.ShadowView;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.UrlImageView;
import com.zenvania.virtual.VirtualAppManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GameViewHolder extends BaseViewHolder {

    @BindView(R.id.root_game) View mRootView;
    @BindView(R.id.shadow_view) ShadowView mShadowView;
    @BindView(R.id.image_game_icon) UrlImageView mIcon;
    @BindView(R.id.text_app_name) TextView mTextName;
    @BindView(R.id.text_script_count) TextView mTextScriptCount;
    /**
     * Rows are indexed by GameItem.colorIndex, which must stay within 0 to 4 or the lookups in
     * bind throw; row 4 is also used for the add card.
     */
    static int colorTable[][] = new int[5][3]; //静态初始化

    static {
        colorTable[0][0] = Color.parseColor("#64ffb1"); //渐变色起始颜色
        colorTable[0][1] = Color.parseColor("#6bfff6"); //渐变色结束颜色
        colorTable[0][2] = Color.parseColor("#6566ffc6"); //阴影颜色

        colorTable[1][0] = Color.parseColor("#bf7af7"); //渐变色起始颜色
        colorTable[1][1] = Color.parseColor("#796df5"); //渐变色结束颜色
        colorTable[1][2] = Color.parseColor("#658d71f6"); //阴影颜色

        colorTable[2][0] = Color.parseColor("#44e3fb"); //渐变色起始颜色
        colorTable[2][1] = Color.parseColor("#37adee"); //渐变色结束颜色
        colorTable[2][2] = Color.parseColor("#6540d3f7"); //阴影颜色

        colorTable[3][0] = Color.parseColor("#ff7246"); //渐变色起始颜色
        colorTable[3][1] = Color.parseColor("#e7223f"); //渐变色结束颜色
        colorTable[3][2] = Color.parseColor("#65f85a44"); //阴影颜色

        //////按钮颜色
        colorTable[4][0] = Color.parseColor("#b2b2b2"); //渐变色起始颜色
        colorTable[4][1] = Color.parseColor("#c8c8c8"); //渐变色结束颜色
        colorTable[4][2] = Color.parseColor("#65b7b7b7"); //阴影颜色
    }

    public GameViewHolder(View itemView) {
        super(itemView);
        // Runs GameViewHolder_ViewBinding, which fills the @BindView fields and wires the two
        // click handlers.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ListItem item) {
        // Narrows to the GameItem overload; any other ListItem type throws ClassCastException
        // here.
        bind((GameItem) item);
    }

    public void bind(GameItem item) {
        // super.bind comes first because the colour lookups below read this.item rather than the
        // parameter.
        super.bind(item);
        // DEFAULT is compared by identity, so only that exact instance becomes the add card.
        if (item != GameItem.DEFAULT) {

            mIcon.setImageResource(DefaultIconPicker.nextIcon());
            mIcon.setImageDrawable(item.getGame().getIcon());
            mIcon.setBackground(null);
            mTextName.setText(item.getGame().appName);

            //脚本数
            int count = item.getGame().coreData.getScriptCount() +
                    item.getGame().coreData.getPluginCount();
            // formatCount turns the combined count into text before it goes into the string
            // resource; Locale.ENGLISH keeps that formatting independent of the device locale.
            String format = getString(R.string.main_text_script_count);
            String result = String.format(Locale.ENGLISH, format, formatCount(count));
            mTextScriptCount.setVisibility(View.VISIBLE);
            mTextScriptCount.setText(result);

            //脚本数颜色
            StateListDrawable countBackground = new StateListDrawable();
            // Pressed is added before the empty state set because a StateListDrawable uses the
            // first matching entry and the empty set matches every state; pressed gives a solid
            // common_purple pill, otherwise a white pill with a 1dp common_purple outline.
            countBackground.addState(new int[]{android.R.attr.state_pressed},
                    new GradientDrawableBuilder(context).setRounded(true).setFullRounded(true)
                            .setSolidColor(getColor(R.color.common_purple)));
            countBackground.addState(new int[]{},
                    new GradientDrawableBuilder(context).setRounded(true).setFullRounded(true)
                            .setSolidColor(Color.WHITE).setStrokeWidth(DisplayUtils.dip2px(context, 1))
                            .setStrokeColor(getColor(R.color.common_purple)));
            mTextScriptCount.setBackground(countBackground);
            // Same first-match rule: the pressed spec precedes the empty default, giving white
            // text on the filled pill and common_purple text otherwise.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, //按下状态
                            new int[]{} //默认状态
                    },
                    new int[]{
                            Color.WHITE, //按下时的颜色
                            getColor(R.color.common_purple) //默认状态时的颜色
                    }
            );
            mTextScriptCount.setTextColor(colorStateList);

            //背景
            StateListDrawable background = new StateListDrawable();
            // Pressed and normal states both use the row's gradient; the pressed one adds
            // common_pressed_gray as a third colour.
            background.addState(new int[]{android.R.attr.state_pressed},
                    new GradientDrawableBuilder(context)
                            .setColors(colorTable[((GameItem) this.item).colorIndex][0],
                                    colorTable[((GameItem) this.item).colorIndex][1],
                                    getColor(R.color.common_pressed_gray)));
            background.addState(new int[]{},
                    new GradientDrawableBuilder(context)
                            .setColors(colorTable[((GameItem) this.item).colorIndex][0],
                                    colorTable[((GameItem) this.item).colorIndex][1]));
            mRootView.setBackground(background);
            //阴影
            mShadowView.setShadowColor(colorTable[((GameItem) this.item).colorIndex][2]);
        } else {
            //加号卡片
            mIcon.setImageResource(R.drawable.icon_add_game);

            // A dashed 1dp outline with 12sp dashes and 3sp gaps around the add icon.
            mIcon.setBackground(
                    new GradientDrawableBuilder(context).setStrokeColor(Color.parseColor("#a0a0a0"))
                            .setStrokeWidth(DisplayUtils.dip2px(context, 1))
                            .setSolidColor(Color.WHITE).setDashGap(DisplayUtils.sp2px(context, 3))
                            .setDashWidth(DisplayUtils.sp2px(context, 12)));
            mTextName.setText("添加游戏");
            // Hidden on the add card, so onClickScriptCount is only reachable for real games,
            // where its GameItem casts and getGame calls hold.
            mTextScriptCount.setVisibility(View.GONE);

            //点击背景
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed},
                    new GradientDrawableBuilder(context)
                            .setColors(colorTable[4][0], colorTable[4][1], getColor(R.color.common_pressed_gray)));
            background.addState(new int[]{},
                    new GradientDrawableBuilder(context).setColors(colorTable[4][0], colorTable[4][1]));
            mRootView.setBackground(background);
            mShadowView.setShadowColor(colorTable[4][2]);
        }
    }

    @OnClick(R.id.root_game)
    public void onClickRoot() {
        // Reads the item stored by the last bind, so a recycled holder acts on whatever it
        // currently shows.
        if (item != GameItem.DEFAULT) {
            DataReporter.getInstance().builder().event(1204).addParam("Name", ((GameItem) item).game.appName)
                    .addParam("pkgName", ((GameItem) item).game.packageName).report();
            // Dialog 2007 stays up while the launch runs; it is dismissed once the game has opened.
            DialogManager2.getInstance().show(2007);
            VirtualAppManager.prepareAndLaunch(((GameItem) item).getGame(), new CaptureCallback() {
                @Override public void onStart() {

                }

                @Override public void onStop() {
                    DialogManager2.getInstance().dismiss(2007, true);
                }
            });
        } else {
            //卡片
            Router.build("edit_game").navigate(context);
        }
    }

    @OnClick(R.id.text_script_count)
    public void onClickScriptCount() {
        // Passes the package and app name to the game_script_list route, then reports event 1205
        // with the same values.
        Router.build("game_script_list").with("package_name", ((GameItem) item).getGame().packageName)
                .with("app_name", ((GameItem) item).getGame().appName).navigate(context);
        DataReporter.getInstance().builder().event(1205).addParam("Name", ((GameItem) item).game.appName)
                .addParam("pkgName", ((GameItem) item).game.packageName).report();
    }

    /**
     * Counts under 10000 print as whole numbers, so 9999 stays "9999". Larger counts are divided
     * by 10000, rounded half-up to two decimals, then printed with one decimal and the 万 suffix:
     * 12345 gives 1.2345, then 1.23, then "1.2万". A trailing ".0" is dropped, so 20000 gives "2万".
     */
    String formatCount(float count) {
        String res;
        if (count >= 10000) {
            float f = count / 10000f;
            BigDecimal b = new BigDecimal(f);
            f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // Fixed separators keep '.' as the decimal mark on every device locale, which the ".0"
            // check below relies on.
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormatSymbols.setGroupingSeparator(',');
            DecimalFormat decimalFormat = new DecimalFormat("0.0", decimalFormatSymbols);
            res = decimalFormat.format(f);
            if (res.endsWith(".0")) {
                res = res.replace(".0", "");
            }
            res += "万";
        } else {
            res = String.valueOf((int) count);
        }
        return res;
    }
}
