/*
 * Shows a floating settings panel with two on/off switches backed by preferences and an entry to
 * another page, sized to fit the current screen orientation. The constructor inflates the layout,
 * binds the annotated fields through ButterKnife, sizes the panel and then paints each switch icon
 * from its stored preference. Each switch tap reads the stored flag, flips it, reports the new
 * value, writes it back and repaints the icon, so the preference is the single source of the
 * switch state. Navigation and page reports go through the controller from FloatWindowManager, and
 * onDetach releases the bindings.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.config.AppConfig;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.window.FloatWindowManager;

public class FloatSettingView extends BaseFloatView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.text_stop_script)
    TextView mTextStopScript;
    @BindView(R.id.text_stop_script_tips)
    TextView mTextStopScriptTips;
    @BindView(R.id.image_one_key_stop_script)
    ImageView mImageOneKeyStopScript;
    @BindView(R.id.view2)
    View mView2;
    @BindView(R.id.text_show_control_by_volume)
    TextView mTextShowControlByVolume;
    @BindView(R.id.text_show_control_by_volume_tips)
    TextView mTextShowControlByVolumeTips;
    @BindView(R.id.image_show_control_by_volume)
    ImageView mImageShowControlByVolume;
    @BindView(R.id.view3)
    View mView3;
    @BindView(R.id.text_ocr)
    TextView mTextOcr;
    @BindView(R.id.view4)
    View mView4;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.view5)
    View mView5;

    @BindView(R.id.root)
    View mRoot;
    Unbinder unbinder;

    public FloatSettingView(Context context) {
        super(context);
        setContentView(R.layout.view_setting_float);
        // Must run before any bound field is used below. Until then mTitleBar and both switch
        // images are null.
        unbinder = ButterKnife.bind(this, contentView);
        updateLayoutSize();

        mTitleBar.setTitle(R.string.settings);

        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // When the key was never written, the AppConfig default applies, so a fresh install shows
        // the default state. onStopByVolumeSwitchClick reads and writes the same key with the same
        // default.
        boolean isStopScriptByVolumeKey = Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY);
        if (isStopScriptByVolumeKey) {
            mImageOneKeyStopScript.setImageResource(R.drawable.icon_switch_on);
        } else {
            mImageOneKeyStopScript.setImageResource(R.drawable.icon_switch_off);
        }

        boolean isShowControllerByVolumeKey = Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY);
        if (isShowControllerByVolumeKey) {
            mImageShowControlByVolume.setImageResource(R.drawable.icon_switch_on);
        } else {
            mImageShowControlByVolume.setImageResource(R.drawable.icon_switch_off);
        }

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
        // Releases the bindings made in the constructor. unbind throws on a second call, so
        // onDetach must not run twice for one bind.
        unbinder.unbind();
    }

    @Override
    public void updateLayoutSize() {
        // The base class runs first, and this method then overwrites the width and height on
        // layoutView's params.
        super.updateLayoutSize();
        ViewGroup.LayoutParams l = layoutView.getLayoutParams();
        // In landscape the panel is as wide as the screen is tall, and 40dp shorter than that. In
        // portrait it is 40dp narrower and 84dp shorter than the screen. For example, if 40dp is
        // 120px and 84dp is 252px, portrait 1080x1920 gives 960x1668 and landscape 1920x1080 gives
        // 1080x960.
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            // Landscape
            l.width = DisplayUtils.getScreenHeight();
            l.height = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(getContext(), 40.0F);
        } else {
            // Portrait
            l.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(getContext(), 40.0F);
            l.height = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(getContext(), 84.0F);
        }
        layoutView.setLayoutParams(l);
        // Asks for a new layout pass so the changed size takes effect even though the params
        // object is the same instance that was read.
        layoutView.requestLayout();
    }

    @Override
    public void goBack() {
        FloatWindowManager.getInstance().getController().back();
    }

    @Override
    protected void reportPageView() {
        FloatWindowManager.getInstance().getController().reportPage(120001);
    }

    @OnClick
    public void onStopByVolumeSwitchClick() {

        // The new value is the negation of the stored one, with the default used when the key is
        // absent. For example, stored true gives false, reported as Switch=0.
        boolean userSwitch =  !Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", AppConfig.DEFAULT_STOP_SCRIPT_BY_VOLUME_KEY);
        DataReporter.getInstance().builder()
                .addParam("Switch", userSwitch?"1":"0")
                .report(1804);
        
        // Stored after the report, then the icon is repainted from the same value so icon and
        // preference stay in step.
        Prefs.putBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", userSwitch);
        if (userSwitch) {
            mImageOneKeyStopScript.setImageResource(R.drawable.icon_switch_on);
        } else {
            mImageOneKeyStopScript.setImageResource(R.drawable.icon_switch_off);
        }
    }

    @OnClick
    public void onHideWhenRunningSwitchClick() {

        // Same flip, report, store and repaint sequence as the stop switch, on its own key and
        // event number.
        boolean userSwitch =  !Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", AppConfig.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY);
        DataReporter.getInstance().builder()
                .addParam("Switch", userSwitch?"1":"0")
                .report(1805);
        Prefs.putBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", userSwitch);
        if (userSwitch) {
            mImageShowControlByVolume.setImageResource(R.drawable.icon_switch_on);
        } else {
            mImageShowControlByVolume.setImageResource(R.drawable.icon_switch_off);
        }
    }

    @OnClick()
    public void onClickRoot() {
    }

    @OnClick()
    public void onClickOcr() {
        // The tap is reported before the controller is asked to show the other page.
        DataReporter.getInstance().builder()
                .report(1806);
        FloatWindowManager.getInstance().getController().show(2010);
    }
}
