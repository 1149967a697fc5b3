package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.complaint.FormContract;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.event2.ListChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.icon.DefaultIconPicker;
import com.lanbefen.constraint.RootLayout;
import com.lanbefen.module.base.view.widget.StateContainer;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.module.float_view.model.FloatViewArgs;
import com.lanbefen.presenter.ScriptDetailPresenter;
import com.lanbefen.proto.AppProduct.ScreenRatio;
import com.lanbefen.rating.ExpandableTextView;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.rating.TitleTextView;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.script.ScriptButtons;
import com.lanbefen.script2.ScreenRatioHelper;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.TimeFormatter;
import com.lanbefen.shadow.BigShadowView;
import com.lanbefen.util.DateUtils;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.widget.UrlImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FloatScriptDetailView extends BaseFloatView implements FormContract.FormView {
    @BindView(R.id.root)
    RootLayout  mRoot;
    @BindView(R.id.title_bar)
    TitleBar    mTitleBar;
    @BindView(R.id.guideline_upper_2)
    View        mGuidelineUpper2;
    @BindView(R.id.icon_script)
    UrlImageView mIconScript;
    @BindView(R.id.text_game_name)
    TextView    mTextGameName;
    @BindView(R.id.text_title_script_info)
    TitleTextView mTextTitleScriptInfo;
    @BindView(R.id.button_rate)
    TextView    mButtonRate;
    @BindView(R.id.button_buy)
    TextView    mButtonBuy;
    @BindView(R.id.text_script_title)
    TextView    mTextScriptTitle;
    @BindView(R.id.text_examining)
    TextView    mTextExamining;
    @BindView(R.id.text_script_state)
    TextView    mTextScriptState;
    @BindView(R.id.text_advance)
    TextView    mTextAdvance;
    @BindView(R.id.text_author)
    TextView    mTextAuthor;
    @BindView(R.id.text_script_version)
    TextView    mTextScriptVersion;
    @BindView(R.id.text_script_info)
    ExpandableTextView mTextScriptInfo;
    @BindView(R.id.text_script_update_info)
    ExpandableTextView mTextScriptUpdateInfo;
    @BindView(R.id.text_script_description)
    TextView    mTextScriptDescription;
    @BindView(R.id.guideline_upper)
    View        mGuidelineUpper;
    @BindView(R.id.guideline_script_state)
    View        mGuidelineScriptState;
    @BindView(R.id.guideline_script_update_info)
    View        mGuidelineScriptUpdateInfo;
    @BindView(R.id.text_update_time)
    TextView    mTextUpdateTime;
    @BindView(R.id.button_buy_bottom)
    TextView    mButtonBuyBottom;
    @BindView(R.id.button_contact)
    TextView    mButtonContact;
    @BindView(R.id.button_complain)
    TextView    mButtonComplain;
    @BindView(R.id.button_script_action)
    TextView    mButtonScriptAction;
    @BindView(R.id.shadow_view_upper)
    BigShadowView mShadowViewUpper;
    @BindView(R.id.divider_upper)
    View        mDividerUpper;
    @BindView(R.id.text_rate)
    TextView    mRateTextView;
    @BindView(R.id.shadow_view_script_state)
    BigShadowView mShadowViewScriptState;
    @BindView(R.id.shadow_view_script_update_info)
    BigShadowView mShadowViewScriptUpdateInfo;
    @BindView(R.id.text_screen_ratio_usability)
    TextView    mTextScreenRatioUsability;
    @BindView(R.id.layout_screen_ratio_list)
    ScreenRatioLayout mLayoutScreenRatioList;
    @BindView(R.id.text_normal_state)
    TextView    mTextNormalState;
    @BindView(R.id.scroll_view)
    ScrollView  mScrollView;
    @BindView(R.id.text_is_fit_device)
    TextView    mIsFitDeviceTextView;
    @BindView(R.id.text_title_screen_ratio)
    TitleTextView mTextTitleScreenRatio;
    @BindView(R.id.text_title_script_state)
    TitleTextView mTextTitleScriptState;
    @BindView(R.id.text_title_script_update_info)
    TitleTextView mTextTitleScriptUpdateInfo;
    @BindView(R.id.divider_script_state)
    View        mDividerScriptState;

    Unbinder unbinder;
    private FormContract.FormPresenter presenter;
    StateContainer stateLayout;

    public FloatScriptDetailView(Context context, FloatViewArgs args) {
        super(context, args);
        setContentView(R.layout.view_script_detail);
        // Binding must follow setContentView, since the bound views come from that inflated
        // layout.
        unbinder = ButterKnife.bind(this, this.rootView);
        stateLayout = new StateContainer();
        stateLayout.setLayoutId(R.layout.view_state_float);
        // The state container wraps the scroll view inside mRoot, so it must come after binding,
        // when mRoot is set.
        stateLayout.attachById(mRoot, R.id.scroll_view);
        // state 1 shows the loading view
        stateLayout.setState(1);
        stateLayout.setActionListener(new StateView.StateActionListener() {
            @Override
            public void onActionClicked(int action) {
                // action 3 comes from the error view: load the script again
                if (action == 3) {
                    showLoading();
                    presenter.onDetach();
                }
            }
        });
        // The loading state is already set before the request for this script id starts.
        presenter = new ScriptDetailPresenter(this);
        presenter.onItemSelected(args.scriptId);
        mTitleBar.setTitle(R.string.script_detail_title);
        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        updateLayoutSize();
    }

    /**
     * Runs on the main thread for any ListChangedEvent: the view returns to loading and the script
     * is requested again. Events arrive only between onAttach and onDetach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyScript(ListChangedEvent event) {
        showLoading();
        presenter.onDetach();
    }

    @Override
    public void onAttach() {
        EventBus.getDefault()
                .register(this);
    }

    /**
     * Unregistering comes before unbinding. ButterKnife's unbind clears the bound fields, so an
     * event handled after it would touch cleared views.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault()
                .unregister(this);
        presenter.onAttach();
        unbinder.unbind();
    }

    @Override
    protected void reportPageView() {
        FloatWindowManager.getInstance()
                          .getActiveWindow()
                          .reportPage(120001);
    }

    @Override
    public void updateLayoutSize() {
        super.updateLayoutSize();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // In landscape the panel width is the screen height and its height is the screen height
        // minus 40dp. At 1920x1080 px with density 3 (40dp = 120px) that is 1080 by 960. In
        // portrait at 1080x1920 it is 1080-120 = 960 wide and 1920-252 = 1668 high.
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            lp.width = DisplayUtils.getScreenHeight();
            lp.height =
                DisplayUtils.getScreenHeight() - DisplayUtils.dipToPx(getContext(), 40.0f);
        } else {
            lp.width = DisplayUtils.getScreenWidth()
                - DisplayUtils.dipToPx(getContext(), 40.0f);
            lp.height = DisplayUtils.getScreenHeight()
                - DisplayUtils.dipToPx(getContext(), 84.0f);
        }
        contentView.setLayoutParams(lp);
        contentView.requestLayout();
    }

    @Override
    public void showLoading() {
        stateLayout.setState(1);
    }

    @Override
    public void showDetail(ScriptEntry script) {
        setScriptState(script);
        setScreenRatioInfo(script);
        setScriptUpdateInfo(script);
        mIconScript.loadImage(script.getInfo().getIcon()
                                    .getUrl(),
                              DefaultIconPicker.nextIcon());
        mTextScriptTitle.setText(script.getInfo()
                                       .getName());
        mTextScriptDescription.setText(script.getInfo()
                                             .getDescription());
        mTextGameName.setText(getResources().getString(R.string.script_game_zone,
                                                       script.getInfo()
                                                             .getGameName()));
        mTextAuthor.setText(getResources().getString(R.string.script_author,
                                                     script.getInfo()
                                                           .getAuthor()
                                                           .getName()));
        mTextScriptVersion.setText(getResources().getString(R.string.script_version,
                                                            script.getInfo()
                                                                  .getVersion()));
        // The rating falls back to "5" when the info has no rating or its score is empty.
        mRateTextView.setText(getResources().getString(R.string.script_rate,
                                                       script.getInfo()
                                                             .hasRating()
                                                               && !TextUtils.isEmpty(script.getInfo()
                                                                                           .getRating()
                                                                                           .getScore())
                                                                   ? script.getInfo()
                                                                           .getRating()
                                                                           .getScore()
                                                                   : "5"));
        mTextScriptInfo.setText(script.getInfo()
                                      .getIntro());
        // Each button gets its own StateListDrawable because a drawable's state is shared with
        // every view that uses it. The pressed entry must come before the empty state set, since
        // the first matching entry wins and an empty set matches every state.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {android.R.attr.state_pressed},
                    new GradientDrawableBuilder(getContext()).setRounded(true)
                                                             .setGradientEnabled(true)
                                                             .setStartColor("#fe8204")
                                                             .setEndColor("#ffa13e"));
        bg.addState(new int[] {},
                    new GradientDrawableBuilder(getContext()).setRounded(true)
                                                             .setGradientEnabled(true)
                                                             .setStartColor("#fe9905")
                                                             .setEndColor("#ffc066"));
        mButtonBuy.setBackground(bg);
        StateListDrawable bg2 = new StateListDrawable();
        bg2.addState(new int[] {android.R.attr.state_pressed},
                     new GradientDrawableBuilder(getContext()).setRounded(true)
                                                              .setGradientEnabled(true)
                                                              .setStartColor("#fe8204")
                                                              .setEndColor("#ffa13e"));
        bg2.addState(new int[] {},
                     new GradientDrawableBuilder(getContext()).setRounded(true)
                                                              .setGradientEnabled(true)
                                                              .setStartColor("#fe9905")
                                                              .setEndColor("#ffc066"));
        mButtonBuyBottom.setBackground(bg2);
        setCommonPurpleButton(mButtonComplain);
        setCommonPurpleButton(mButtonContact);
        StateListDrawable bg3 = new StateListDrawable();
        bg3.addState(new int[] {android.R.attr.state_pressed},
                     new GradientDrawableBuilder(getContext()).setRounded(true)
                                                              .setGradientEnabled(true)
                                                              .setStartColor("#6d56f2")
                                                              .setEndColor("#a860f4"));
        bg3.addState(new int[] {},
                     new GradientDrawableBuilder(getContext()).setRounded(true)
                                                              .setGradientEnabled(true)
                                                              .setStartColor("#796df5")
                                                              .setEndColor("#bf7af7"));
        mButtonRate.setBackground(bg3);
        // Content is shown only after every field and background above has been set.
        stateLayout.showContent();
    }

    private void setCommonPurpleButton(View view) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] {android.R.attr.state_pressed},
                    new GradientDrawableBuilder(getContext()).setRounded(true)
                                                             .setGradientEnabled(true)
                                                             .setSolidColor(getResources().getColor(
                                                                 R.color.common_purple)));
        // Unpressed is a white fill with a 1dp purple stroke. Pressed is solid purple.
        bg.addState(new int[] {},
                    new GradientDrawableBuilder(getContext()).setRounded(true)
                                                             .setGradientEnabled(true)
                                                             .setStrokeColor(getResources().getColor(
                                                                 R.color.common_purple))
                                                             .setStrokeWidth(DisplayUtils.dipToPx(getContext(), 1.0f))
                                                             .setSolidColor(Color.WHITE));
        view.setBackground(bg);
    }

    /**
     * The order of steps matters. Buy buttons and their labels are reset first, then one
     * quota/trial/limit branch sets the state text and badge, then the pinned flags, and the hot
     * check runs last and can override all of it.
     */
    private void setScriptState(ScriptEntry script) {
        mTextExamining.setBackground(BadgeFactory.createBadge(5));
        mTextAdvance.setBackground(BadgeFactory.createBadge(4));
        // Defaults are set on every call so each branch below only changes what differs.
        mButtonBuy.setVisibility(View.VISIBLE);
        mButtonBuy.setText("购买");
        mButtonBuyBottom.setVisibility(View.VISIBLE);
        mButtonBuyBottom.setText("购买");
        // Only the first matching branch applies. A script with quota gets the free text and no
        // buy buttons, even if it is also on trial or count limited.
        if (script.hasQuota()) {
            mTextScriptState.setText("可免费使用");
            mTextNormalState.setBackground(BadgeFactory.createBadge(1));
            mButtonBuy.setVisibility(View.GONE);
            mButtonBuyBottom.setVisibility(View.GONE);
        } else if (script.isTrial()) {
            mButtonBuy.setText("续费");
            mButtonBuyBottom.setText("续费");
            mTextScriptState.setText("已购买，剩余"
                + TimeFormatter.format(script.getRemainingMinutes()));
            mTextNormalState.setBackground(BadgeFactory.createBadge(3));
        } else if (script.hasCountLimit()) {
            // The count-limit branch picks between two texts by trial state equal to 1. Both texts
            // show the same remaining minutes.
            if (script.getInfo()
                      .getTrialType()
                == 1)
                mTextScriptState.setText(
                    "试用中，剩余" + TimeFormatter.format(script.getRemainingMinutes()));
            else
                mTextScriptState.setText(
                    "可试用" + TimeFormatter.format(script.getRemainingMinutes()));
            mTextNormalState.setBackground(BadgeFactory.createBadge(2));
        } else {
            mTextScriptState.setText("未购买");
            mTextNormalState.setBackground(BadgeFactory.createBadge(6));
        }
        // The color is reset on every call before the hot check. If the view is filled again, a
        // red color from an earlier hot result won't stay.
        mTextScriptState.setTextColor(getResources().getColor(R.color.common_text_third));
        if(script.isPinned()){
            mTextAdvance.setVisibility(View.VISIBLE);
        } else if (script.isUnpinned()){
            mButtonRate.setVisibility(View.GONE);
            mTextAdvance.setVisibility(View.GONE);
        }
        // The hot case wins over the earlier branches. It replaces the state text, turns it red,
        // hides both buy buttons and shows the rating views.
        if (script.isHot()) {
            mTextExamining.setVisibility(View.VISIBLE);
            mButtonBuy.setVisibility(View.GONE);
            mButtonBuyBottom.setVisibility(View.GONE);
            mRateTextView.setVisibility(View.VISIBLE);
            mButtonRate.setVisibility(View.VISIBLE);
            mTextScriptState.setText(R.string.script_hint_can_not_buy_normal_script);
            mTextScriptState.setTextColor(Color.RED);
        } else {
            mTextExamining.setVisibility(View.GONE);
            mButtonRate.setVisibility(View.GONE);
            mRateTextView.setVisibility(View.GONE);
            // Outside the hot case, the buy buttons end up visible exactly when the script has no
            // quota. The quota branch above hid them, and this check keeps it that way.
            if (!script.hasQuota()) {
                mButtonBuy.setVisibility(View.VISIBLE);
                mButtonBuyBottom.setVisibility(View.VISIBLE);
            }
        }
        ScriptButtons.getInstance().showRunButton(script,mButtonScriptAction, 5);
    }

    private void setScriptUpdateInfo(ScriptEntry script) {
        // Locale.ENGLISH keeps the formatted update time in ASCII digits whatever the device
        // locale.
        mTextUpdateTime.setText(getResources().getString(R.string.script_update_time,
                                                         DateUtils.formatDate(script.getInfo()
                                                                                    .getUpdateTime(),
                                                                              new SimpleDateFormat(
                                                                                  "yyyy-MM-dd HH:mm",
                                                                                  Locale.ENGLISH))));
        mTextScriptUpdateInfo.setText(script.getInfo()
                                            .getUpdateNotes());
    }

    private void setScreenRatioInfo(ScriptEntry script) {
        // INVISIBLE keeps the usability text's space in the layout, so the rows below don't shift
        // for pinned scripts.
        if (script.isPinned()) {
            mTextScreenRatioUsability.setVisibility(View.INVISIBLE);
        } else {
            mTextScreenRatioUsability.setVisibility(View.VISIBLE);
        }
        // The match is still computed and the text set while pinned, even though the text is then
        // not visible.
        if (ScreenRatioHelper.matchesScreenRatio(getContext(),
                                                 script.getInfo()
                                                       .getScreenRatioList())) {
            mTextScreenRatioUsability.setText(
                getResources().getString(R.string.script_screen_ratio_state, "适用"));
            mTextScreenRatioUsability.setTextColor(getResources().getColor(R.color.common_purple));
            mIsFitDeviceTextView.setVisibility(View.VISIBLE);
        } else {
            mTextScreenRatioUsability.setText(
                getResources().getString(R.string.script_screen_ratio_state, "不适用"));
            mTextScreenRatioUsability.setTextColor(Color.RED);
            mIsFitDeviceTextView.setVisibility(View.GONE);
        }
        // The chips are cleared before they are added again, so filling the view a second time
        // doesn't duplicate them.
        mLayoutScreenRatioList.removeAllViews();
        mLayoutScreenRatioList.setHorizontalSpacing(DisplayUtils.dipToPxInt(getContext(), 10.0f));
        mLayoutScreenRatioList.setVerticalSpacing(DisplayUtils.dipToPxInt(getContext(), 10.0f));
        // Pinned scripts show one plain text chip instead of the ratio list. An empty ratio list
        // adds no chips.
        if (script.isPinned()) {
            TextView tvRatio = new TextView(getContext());
            tvRatio.setTextColor(getResources().getColor(R.color.common_text_third));
            tvRatio.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.pt_24));
            tvRatio.setText("支持全分辨率");
            mLayoutScreenRatioList.addView(tvRatio);
        } else {
            for (ScreenRatio sr : (List<ScreenRatio>) script.getInfo()
                                                            .getScreenRatioList()) {
                TextView tvRatio = (TextView) LayoutInflater.from(getContext())
                                                            .inflate(R.layout.item_screen_ratio,
                                                                     mLayoutScreenRatioList,
                                                                     false);
                // Each chip reads width*height, e.g. 1080 and 1920 give "1080*1920".
                tvRatio.setText(sr.getWidth() + "*" + sr.getHeight());
                mLayoutScreenRatioList.addView(tvRatio);
            }
        }
    }

    @Override
    public void dismiss() {
        // state 3 shows the error view with its retry action
        stateLayout.setState(3);
    }

    @Override
    public void goBack() {
        FloatWindowManager.getInstance()
                          .getActiveWindow()
                          .back();
    }

    @OnClick
    public void onClickComplainButton() {
        presenter.onConfirm();
    }

    @OnClick
    public void onClickContactButton() {
        presenter.onClear();
    }

    @OnClick
    public void onClickBuyButton() {
        presenter.onCancel();
        // The two buy buttons share one presenter call but report different event ids, so
        // purchases from the top and bottom buttons are counted apart.
        DataReporter.getInstance().builder()
                    .addParam("ScriptID", String.valueOf(((FloatViewArgs) args).getScriptId()))
                    .report(1811);
    }

    @OnClick
    public void onClickBottomBuyButton() {
        presenter.onCancel();
        DataReporter.getInstance().builder()
                .addParam("ScriptID", String.valueOf(((FloatViewArgs) args).getScriptId()))
                .report(1812);
    }

    @OnClick
    public void onClickRateButton() {
        presenter.onSubmit();
    }
}
