/*
 * Shows one script's detail screen and pushes user actions to a presenter, while the presenter
 * decides what data to show. onCreate binds the views, starts in the loading state, builds the
 * presenter, hands it the launch intent and then starts it. The presenter calls back into
 * showLoading, showScript, showDetail or showError. showScript fills the page through
 * updatePurchaseState, updateScreenRatio and updateUpdateInfo, then swaps the loading state for
 * the content. Every clickable button forwards to one presenter method, and onDestroy stops the
 * presenter before unbinding the views.
 */
package com.lanbefen.module.main.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.Protos;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.contract2.ScriptDetailContract;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.util.DateUtils;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.icon.DefaultIconPicker;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.module.base.view.widget.StateContainer;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.presenter2.ScriptDetailPresenter;
import com.lanbefen.rating.ExpandableTextView;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.rating.TitleTextView;
import com.lanbefen.constraint.RootLayout;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.script.ScriptButtons;
import com.lanbefen.script2.ScreenRatioHelper;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.TimeFormatter;
import com.lanbefen.shadow.BigShadowView;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.widget.UrlImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScriptDetailActivity extends BaseActivity implements ScriptDetailContract.View2 {

    /**
     * Created in onCreate from this activity. It is the target of every click handler and of the
     * retry action, so none of them may run before onCreate finishes.
     */
    private ScriptDetailContract.Presenter presenter;

    /**
     * Returned by ButterKnife.bind. onDestroy calls its unbind, which sets every bound view field
     * back to null.
     */
    Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.shadow_view_upper)
    BigShadowView mShadowViewUpper;
    @BindView(R.id.icon_script)
    UrlImageView mIconScript;
    @BindView(R.id.text_normal_state)
    TextView mTextNormalState;
    @BindView(R.id.text_examining)
    TextView mTextExamining;
    @BindView(R.id.text_advance)
    TextView mTextAdvance;
    @BindView(R.id.text_script_title)
    TextView mTextScriptTitle;
    @BindView(R.id.text_script_description)
    TextView mTextScriptDescription;
    @BindView(R.id.button_script_action)
    TextView mButtonScriptAction;
    @BindView(R.id.divider_upper)
    View mDividerUpper;
    @BindView(R.id.text_game_name)
    TextView mTextGameName;
    @BindView(R.id.text_script_version)
    TextView mTextScriptVersion;
    @BindView(R.id.text_screen_ratio_usability)
    TextView mTextScreenRatioUsability;
    @BindView(R.id.guideline_upper)
    View mGuidelineUpper;
    @BindView(R.id.text_author)
    TextView mTextAuthor;
    @BindView(R.id.text_update_time)
    TextView mTextUpdateTime;
    @BindView(R.id.guideline_upper_2)
    View mGuidelineUpper2;
    @BindView(R.id.shadow_view_script_state)
    BigShadowView mShadowViewScriptState;
    @BindView(R.id.text_title_script_state)
    TitleTextView mTextTitleScriptState;
    @BindView(R.id.text_script_state)
    TextView mTextScriptState;
    @BindView(R.id.divider_script_state)
    View mDividerScriptState;
    @BindView(R.id.button_complain)
    TextView mButtonComplain;
    @BindView(R.id.button_contact)
    TextView mButtonContact;
    @BindView(R.id.button_buy)
    TextView mButtonBuy;
    @BindView(R.id.button_rate)
    TextView mButtonRate;
    @BindView(R.id.guideline_script_state)
    View mGuidelineScriptState;
    @BindView(R.id.shadow_view_script_update_info)
    BigShadowView mShadowViewScriptUpdateInfo;
    @BindView(R.id.text_title_script_update_info)
    TitleTextView mTextTitleScriptUpdateInfo;
    @BindView(R.id.text_script_update_info)
    ExpandableTextView mTextScriptUpdateInfo;
    @BindView(R.id.text_title_script_info)
    TitleTextView mTextTitleScriptInfo;
    @BindView(R.id.text_script_info)
    ExpandableTextView mTextScriptInfo;
    @BindView(R.id.text_title_screen_ratio)
    TitleTextView mTextTitleScreenRatio;
    @BindView(R.id.layout_screen_ratio_list)
    ScreenRatioLayout mLayoutScreenRatioList;
    @BindView(R.id.shadow_view_install_game)
    BigShadowView mShadowViewInstallGame;
    @BindView(R.id.icon_game)
    UrlImageView mIconGame;
    @BindView(R.id.text_hint_install_game)
    TextView mTextHintInstallGame;
    @BindView(R.id.button_install_game)
    TextView mButtonInstallGame;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.root)
    RootLayout mRoot;
    @BindView(R.id.guideline_bottom)
    View mGuidelineBottom;

    /**
     * Created in onCreate rather than bound, and attached around the scroll view so that loading,
     * error and content states replace the page body.
     */
    StateContainer stateLayout;

    @BindView(R.id.text_rate)
    TextView mRateTextView;

    @BindView(R.id.text_is_fit_device)
    TextView mIsFitDeviceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_script_detail);
        // Must run before the StateContainer is attached, because mRoot and every other bound
        // field stay null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this);
        stateLayout = new StateContainer();
        stateLayout.attachById(mRoot, R.id.scroll_view);
        // Uses the same state number as showLoading, so the page opens in the loading state until
        // the presenter reports a result.
        stateLayout.setState(1);
        // The listener is set before the presenter exists. That works only because it runs on a
        // later user click, after the presenter has been assigned a few lines below.
        stateLayout.setActionListener(new StateView.StateActionListener() {
            @Override
            public void onActionClicked(int actionId) {
                // retry loading from the error state
                if (actionId == 3) {
                    showLoading();
                    presenter.loadScript();
                }
            }
        });
        // readIntent is called before start so the presenter has the launch extras before it
        // begins loading.
        presenter = new ScriptDetailPresenter(this);
        presenter.readIntent(getIntent());

        mTitleBar.setTitle(R.string.script_detail_title);
        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last so any callback the presenter makes finds the title bar and state container
        // already set up.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped while the views are still bound. Unbinding next nulls every
        // view field, so later callbacks must not touch them.
        presenter.stop();
        unbinder.unbind();
    }

    @Override
    public void showLoading() {
        stateLayout.setState(1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showScript(final ScriptEntry entry) {
        // One listener object serves both expandable texts. Expanding or collapsing either one
        // reports event 1601 with the script id taken from the entry captured here.
        ExpandableTextView.OnExpandListener expandListener = new ExpandableTextView.OnExpandListener() {
            @Override
            public void onToggle() {
                DataReporter.getInstance().builder()
                        .addParam("ScriptID", String.valueOf(entry.getInfo().getId()))
                        .report(1601);
            }
        };
        mTextScriptInfo.setOnExpandListener(expandListener);
        mTextScriptUpdateInfo.setOnExpandListener(expandListener);
        // The three helpers set badges, visibilities and the ratio list from the same entry, and
        // the order matters little because each writes its own views.
        updatePurchaseState(entry);
        updateScreenRatio(entry);
        updateUpdateInfo(entry);
        // DefaultIconPicker.nextIcon is passed next to the URL as a second argument; what
        // loadImage does with it is not shown here.
        mIconScript.loadImage(entry.getInfo().getIcon().getUrl(), DefaultIconPicker.nextIcon());
        mTextScriptTitle.setText(entry.getInfo().getName());
        mTextScriptDescription.setText(entry.getInfo().getDescription());
        mTextGameName.setText(getResources().getString(R.string.script_game_zone, entry.getInfo().getGameName()));
        mTextAuthor.setText(getResources().getString(R.string.script_author, entry.getInfo().getAuthor().getName()));
        mTextScriptVersion.setText(getResources().getString(R.string.script_version, entry.getInfo().getVersion()));
        // Falls back to "5" when the info has no rating or the rating's score is an empty string.
        // For example, hasRating() false gives "5", and a score of "4.2" is shown as is.
        mRateTextView.setText(getResources().getString(R.string.script_rate,entry.getInfo().hasRating()&&!TextUtils.isEmpty(entry.getInfo().getRating().getScore())?entry.getInfo().getRating().getScore():"5" ));

        mTextScriptInfo.setText(entry.getInfo().getIntro());

        // Order of addState matters here. StateListDrawable uses the first entry whose states
        // match, and the empty state array matches every state, so the pressed gradient must be
        // added first.
        StateListDrawable buyDrawable = new StateListDrawable();
        buyDrawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setStartColor("#fe8204")
                .setEndColor("#ffa13e"));
        buyDrawable.addState(new int[]{}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setStartColor("#fe9905")
                .setEndColor("#ffc066"));
        mButtonBuy.setBackground(buyDrawable);

        styleButton(mButtonComplain);
        styleButton(mButtonContact);
        styleButton(mButtonInstallGame);
        // Same two-entry pattern as the buy button, in purple tones: the pressed gradient goes
        // first and the catch-all empty state last.
        StateListDrawable rateDrawable = new StateListDrawable();
        rateDrawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setStartColor("#6d56f2")
                .setEndColor("#a860f4"));
        rateDrawable.addState(new int[]{}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setStartColor("#796df5")
                .setEndColor("#bf7af7"));
        mButtonRate.setBackground(rateDrawable);
        // Runs only after all fields are filled, so the content never appears half populated.
        stateLayout.showContent();
    }

    /**
     * Gives a button a rounded outline look: solid purple while pressed, otherwise white with a
     * 1dp purple stroke. As above, the pressed entry must come before the empty-state entry.
     */
    private void styleButton(View button) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setSolidColor(getResources().getColor(R.color.common_purple)));
        drawable.addState(new int[]{}, new GradientDrawableBuilder(getContext())
                .setRounded(true)
                .setFilled(true)
                .setStrokeColor(getResources().getColor(R.color.common_purple))
                .setStrokeWidth(DisplayUtils.dp2px(getContext(), 1.0F))
                .setSolidColor(Color.WHITE));
        button.setBackground(drawable);
    }

    @SuppressLint("SetTextI18n")
    private void updatePurchaseState(ScriptEntry entry) {
        mTextExamining.setBackground(BadgeFactory.createBadge(5));
        mTextAdvance.setBackground(BadgeFactory.createBadge(4));
        mButtonBuy.setVisibility(View.VISIBLE);
        mButtonBuy.setText("购买");
        // The first matching flag wins: quota, then isTrial, then count limit, then not bought. An
        // entry with both a quota and isTrial set only gets the quota result.
        if (entry.hasQuota()) {
            mTextScriptState.setText("可免费使用");
            mTextNormalState.setBackground(BadgeFactory.createBadge(1));
            mButtonBuy.setVisibility(View.GONE);
        } else if (entry.isTrial()) {
            mButtonBuy.setText("续费");
            mTextScriptState.setText("已购买，剩余" + TimeFormatter.format(entry.getRemainingMinutes()));
            mTextNormalState.setBackground(BadgeFactory.createBadge(3));
        } else if (entry.hasCountLimit()) {
            // Only trial type 1 selects the "trial in progress" wording. Every other type shows
            // the "can try for" wording with the same remaining-minutes figure.
            if (entry.getInfo().getTrialType() == 1) {
                mTextScriptState.setText("试用中，剩余" + TimeFormatter.format(entry.getRemainingMinutes()));
            } else {
                mTextScriptState.setText("可试用" + TimeFormatter.format(entry.getRemainingMinutes()));
            }
            mTextNormalState.setBackground(BadgeFactory.createBadge(2));
        } else {
            mTextScriptState.setText("未购买");
            mTextNormalState.setBackground(BadgeFactory.createBadge(6));
        }
        // Resets the colour on every call because the hot branch below turns it red.
        mTextScriptState.setTextColor(getResources().getColor(R.color.common_text_third));

        // Neither flag set leaves mTextAdvance and mButtonRate as they were. Unpinned hides the
        // rate button, but the hot branch below can show it again.
        if(entry.isPinned()){
            mTextAdvance.setVisibility(View.VISIBLE);
        }else if(entry.isUnpinned()){
            mButtonRate.setVisibility(View.GONE);
            mTextAdvance.setVisibility(View.GONE);
        }

        // The hot case overrides the earlier choices: it hides buy, shows both rate views and
        // replaces the state text with a red hint. So a hot entry with a quota still ends with buy
        // hidden.
        if (entry.isHot()) {
            mTextExamining.setVisibility(View.VISIBLE);
            mButtonBuy.setVisibility(View.GONE);
            mRateTextView.setVisibility(View.VISIBLE);
            mButtonRate.setVisibility(View.VISIBLE);
            mTextScriptState.setText(R.string.script_hint_can_not_buy_normal_script);
            mTextScriptState.setTextColor(Color.RED);
        } else{
            mTextExamining.setVisibility(View.GONE);
            mButtonRate.setVisibility(View.GONE);
            mRateTextView.setVisibility(View.GONE);
            // With no quota the buy button ends visible. With a quota it stays hidden as the first
            // branch left it.
            if(!entry.hasQuota())
                mButtonBuy.setVisibility(View.VISIBLE);
        }

        // The action button is handed to the shared ScriptButtons singleton together with the
        // entry and the constant 2, and that singleton sets its look and behaviour.
        ScriptButtons.getInstance().showAddButton(entry, mButtonScriptAction, 2);
    }

    @SuppressLint("SetTextI18n")
    private void updateUpdateInfo(ScriptEntry entry) {
        mTextUpdateTime.setText(getResources().getString(R.string.script_update_time,
                DateUtils.format(entry.getInfo().getUpdateTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH))));
        mTextScriptUpdateInfo.setText(entry.getInfo().getUpdateNotes());

    }

    private void updateScreenRatio(ScriptEntry entry) {
        // INVISIBLE rather than GONE hides the label but keeps its space, so the layout doesn't
        // shift for pinned entries.
        if (entry.isPinned()) {
            mTextScreenRatioUsability.setVisibility(View.INVISIBLE);
        } else {
            mTextScreenRatioUsability.setVisibility(View.VISIBLE);
        }
        // Colour and the fit marker follow the ratio match only, whether or not the label is
        // visible.
        if (ScreenRatioHelper.matchesScreenRatio(getApplicationContext(), entry.getInfo().getScreenRatioList())) {
            mTextScreenRatioUsability.setText(getResources().getString(R.string.script_screen_ratio_state, "适用"));
            mTextScreenRatioUsability.setTextColor(getResources().getColor(R.color.common_purple));
            mIsFitDeviceTextView.setVisibility(View.VISIBLE);
        } else {
            mTextScreenRatioUsability.setText(getResources().getString(R.string.script_screen_ratio_state, "不适用"));
            mTextScreenRatioUsability.setTextColor(Color.RED);
            mIsFitDeviceTextView.setVisibility(View.GONE);
        }
        // Cleared first so repeated calls don't stack a second copy of the list.
        mLayoutScreenRatioList.removeAllViews();
        mLayoutScreenRatioList.setHorizontalSpacing(DisplayUtils.dp2pxInt(this, 10.0F));
        mLayoutScreenRatioList.setVerticalSpacing(DisplayUtils.dp2pxInt(this, 10.0F));
        // Pinned entries show one "all resolutions" line instead of the ratio list. Otherwise each
        // ratio becomes a chip reading width*height, for example 1080*1920. An empty list leaves
        // the layout empty.
        if (entry.isPinned()) {
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColor(R.color.common_text_third));
            // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX; a
            // default sp unit would scale the size a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pt_24));
            textView.setText("支持全分辨率");
            mLayoutScreenRatioList.addView(textView);
        } else {
            for (AppProduct.ScreenRatio ratio : entry.getInfo().getScreenRatioList()) {
                // Inflating with attachToRoot false gives the item layout params from the parent
                // without adding it, and addView then adds it once.
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_screen_ratio, mLayoutScreenRatioList, false);
                textView.setText(ratio.getWidth() + "*" + ratio.getHeight());
                mLayoutScreenRatioList.addView(textView);
            }
        }
    }

    @Override
    public void showError() {
        stateLayout.setState(3);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showDetail(ScriptEntry entry, Protos.CoreData game) {
        // The game icon is loaded from the script info's icon URL, the same one used for
        // mIconScript.
        mIconGame.loadImage(entry.getInfo().getIcon().getUrl(), DefaultIconPicker.nextIcon());
        mTextHintInstallGame.setText(getResources().getString(R.string.script_game_not_install, entry.getInfo().getGameName()));
        // A null game hides all four views of the install section. Any non-null game shows them
        // all.
        if (game == null) {
            mIconGame.setVisibility(View.GONE);
            mButtonInstallGame.setVisibility(View.GONE);
            mShadowViewInstallGame.setVisibility(View.GONE);
            mTextHintInstallGame.setVisibility(View.GONE);
        } else {
            mIconGame.setVisibility(View.VISIBLE);
            mButtonInstallGame.setVisibility(View.VISIBLE);
            mShadowViewInstallGame.setVisibility(View.VISIBLE);
            mTextHintInstallGame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself. This gives the presenter and the drawable builders an
        // activity context, which they use for resources and display density.
        return this;
    }

    @OnClick(R.id.button_complain)
    public void onClickComplainButton() {
        presenter.reportScript();
    }

    @OnClick(R.id.button_contact)
    public void onClickContactButton() {
        presenter.openContact();
    }

    @OnClick(R.id.button_buy)
    public void onClickBuyButton() {
        presenter.buyScript();
    }

    @OnClick(R.id.button_rate)
    public void onClickRateButton() {
        presenter.rateScript();
    }

    @OnClick(R.id.button_install_game)
    public void onClickInstallGameButton() {
        presenter.downloadGame();
    }

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
