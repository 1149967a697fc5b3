/*
 * Floating menu panel with two pages: the user's script list and a recommended grid. The pages sit
 * in a ViewPager tied to a TabLayout, and the panel's header actions are passed to a HomePresenter
 * through the MenuContract interfaces. The panel grows out of the small point's position, which is
 * stored in Prefs, and shrinks back to it. A single animating flag keeps these two 200 ms
 * animations from overlapping. The presenters call back the MenuContractView methods to update
 * money, login state and the choose-zone button. The menu caches the requested button visibility,
 * because the button is shown only while the recommend page is current. onResume and onDestroy are
 * forwarded to the two tab views.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.complaint.MenuContract.MenuContractPresenter;
import com.lanbefen.complaint.MenuContract.MenuContractView;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.constraint.RootLayout;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.presenter.HomePresenter;
import com.lanbefen.report.engine.DataReporter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class MenuView extends BaseFloatView implements MenuContractView {
    @BindView(R.id.icon_question)
    ImageView mIconQuestion;

    @BindView(R.id.icon_setting)
    ImageView mIconSetting;

    @BindView(R.id.icon_shrink)
    ImageView mIconShrink;

    @BindView(R.id.text_remain_money)
    TextView mTextRemainMoney;
    @BindView(R.id.text_charge)
    TextView mTextCharge;
    @BindView(R.id.icon_charge_right)
    ImageView mIconChargeRight;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.button_choose_zone)
    TextView mButtonChooseZone;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.root_menu)
    RootLayout mRootMenu;

    ScriptListView mineTabView;
    FloatGridView recommendTabView;
    private MenuContractPresenter presenter;
    /**
     * -1 means no visibility has been requested yet, and page 1 then shows the button as VISIBLE.
     */
    int chooseZoneVisibility = -1;
    Unbinder unbinder;

    public MenuView(Context context) {
        super(context, null);
        setContentView(R.layout.view_menu);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new HomePresenter(this);
        initViews();
        presenter.onAttach();
        updateLayout();
        // Alpha 0 hides the panel until the posted expand animation runs on a later pass of the UI
        // thread.
        rootView.setAlpha(0);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                expandFromSmallPoint();
            }
        });
    }

    @Override
    public void onResume() {
        if (mineTabView != null) {
            mineTabView.registerListener();
        }
        if (recommendTabView != null) {
            recommendTabView.onViewShown();
        }
    }

    @Override
    public void onDestroy() {
        if (mineTabView != null) {
            mineTabView.unregisterListener();
        }
        if (recommendTabView != null) {
            recommendTabView.stopPresenter();
        }
        // The bindings are released last because unbind sets every bound field to null. A second
        // onDestroy would throw from unbind.
        presenter.onDetach();
        unbinder.unbind();
    }

    /**
     * Set while a shrink or expand animation runs, so any request made during those 200 ms is
     * ignored rather than restarting the animation.
     */
    boolean animating = false;
    /**
     * Cleared after the first onPageSelected call.
     */
    boolean isInitialPage = true;

    private void initViews() {
        StateListDrawable listDrawable = new StateListDrawable();

        // The pressed state is added before the catch-all empty state, because StateListDrawable
        // uses the first entry that matches. Pressed gives a filled grey pill, and the normal
        // state gives a white pill with a 1dp grey outline.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, new GradientDrawableBuilder(context)
                .setRounded(true).setFilled(true).setColor(getResources().getColor(R.color.common_text_third)));
        listDrawable.addState(new int[]{}, new GradientDrawableBuilder(context)
                .setRounded(true).setFilled(true).setColor(Color.WHITE).setStrokeWidth(DisplayUtils.dp2px(context, 1))
                .setStrokeColor(getResources().getColor(R.color.common_text_third)));
        mButtonChooseZone.setBackgroundDrawable(listDrawable);

        mineTabView = new ScriptListView(getContext());
        recommendTabView = new FloatGridView(getContext());
        // This menu is also attached as a view of the recommend tab's own presenter, besides the
        // HomePresenter.
        recommendTabView.getPresenter().attachView(this);
        // The tabs take their labels from the adapter's getPageTitle once the adapter is set
        // below.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 always hides the choose-zone button. Page 1 restores the cached
                // visibility, or VISIBLE if none has been cached.
                if (position == 0) {
                    if (mButtonChooseZone.getVisibility() == View.VISIBLE) {
                        mButtonChooseZone.setVisibility(View.GONE);
                    }
                } else if (position == 1) {
                    if (chooseZoneVisibility != -1) {
                        mButtonChooseZone.setVisibility(chooseZoneVisibility);
                    } else {
                        mButtonChooseZone.setVisibility(View.VISIBLE);
                    }
                }
                // the first selection on setup is not reported
                if (!isInitialPage) {
                    // Reports event 1807 with the page index as the Location parameter, for
                    // example "1" for the recommend page.
                    DataReporter.getInstance().builder().addParam("Location", String.valueOf(position)).report(1807);
                }
                isInitialPage = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.float_menu_tab_title_mine);
                } else if (position == 1) {
                    return getString(R.string.float_menu_tab_title_recommend);
                }
                return "";
            }

            @Override
            public int getCount() {
                // The count is fixed at two. Positions outside 0 and 1 get an empty title and a
                // null item.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager reuses the same two view instances: instantiateItem adds one and
                // destroyItem removes it, so a page keeps its state after being paged out.
                // isViewFromObject compares identity because the page view itself is the key.
                FrameLayout view = null;
                if (position == 0) {
                    container.addView(mineTabView);
                    view = mineTabView;
                } else if (position == 1) {
                    container.addView(recommendTabView);
                    view = recommendTabView;
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (position == 0) {
                    container.removeView(mineTabView);
                } else if (position == 1) {
                    container.removeView(recommendTabView);
                }
            }
        });
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            params.width = DisplayUtils.getScreenHeight();
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(getContext(), 40);
        } else {
            params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(getContext(), 40);
            params.height = DisplayUtils.getScreenHeight() - DisplayUtils.dp2px(getContext(), 84);
        }
        contentView.setLayoutParams(params);
        contentView.requestLayout();
        // After the panel is resized, the mine tab is asked to release its empty view.
        if (mineTabView != null) {
            mineTabView.releaseEmptyView();
        }
    }

    @Override
    protected void onBackPressed() {
        shrinkToSmallPoint();
    }

    @Override
    protected void onHide() {
        shrinkToSmallPoint();
    }

    @OnClick(R.id.icon_question)
    public void onClickQuestion() {
        presenter.openFaq();
    }

    @OnClick(R.id.icon_setting)
    public void onClickSetting() {
        presenter.openGameAccount();
    }

    @OnClick({R.id.text_charge, R.id.icon_charge_right})
    public void onClickCharge() {
        presenter.openStore();
    }

    @OnClick(R.id.button_choose_zone)
    public void onClickChooseZone() {
        recommendTabView.getPresenter().onRefresh();
    }

    @OnClick(R.id.icon_shrink)
    public void onClickShrink() {
        shrinkToSmallPoint();
    }

    private void shrinkToSmallPoint() {
        if (!animating) {
            animating = true;
            // Reads the small point's position, with -1 if it has never been stored. It then
            // scales and fades to zero while moving by the point minus half of smallPointSize. For
            // example, a point at (100, 300) with a 60x60 size moves the panel by (70, 270) on top
            // of its current translation.
            int smallPointX = Prefs.getInt("SMALL_POINT_VIEW_X", -1);
            int smallPointY = Prefs.getInt("SMALL_POINT_VIEW_Y", -1);
            rootView.animate().scaleX(0).scaleY(0).alpha(0).translationXBy(smallPointX - smallPointSize.width / 2)
                    .translationYBy(smallPointY - smallPointSize.height / 2).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    // The screenshot is requested only after the panel has fully disappeared. The
                    // transform reset follows, so the next expand starts from a normal state.
                    presenter.takeScreenshot();
                    resetViewTransform();
                }
            }).start();
        }
    }

    private void expandFromSmallPoint() {
        if (!animating) {
            animating = true;
            int smallPointX = Prefs.getInt("SMALL_POINT_VIEW_X", -1);
            int smallPointY = Prefs.getInt("SMALL_POINT_VIEW_Y", -1);
            rootView.setScaleX(0);
            rootView.setScaleY(0);
            rootView.setAlpha(0);
            // The starting offset is the point minus half the screen size. For example, on a
            // 1080x1920 screen, a point at (100, 300) gives (-440, -660), which is then animated
            // to 0.
            rootView.setTranslationX(smallPointX - DisplayUtils.getScreenWidth() / 2);
            rootView.setTranslationY(smallPointY - DisplayUtils.getScreenHeight() / 2);
            rootView.animate().scaleX(1).scaleY(1).alpha(1).translationX(0).translationY(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    // Both lists are refreshed only after the panel has fully expanded.
                    recommendTabView.refreshList();
                    mineTabView.refreshList();
                }
            }).start();
        }
    }

    private void resetViewTransform() {
        // Posting through the manager's current view runs the reset after the animation's end
        // action has returned.
        FloatWindowManager.getInstance().currentView().post(new Runnable() {
            @Override
            public void run() {
                rootView.setScaleX(1);
                rootView.setScaleY(1);
                rootView.setAlpha(1);
                rootView.setTranslationX(0);
                rootView.setTranslationY(0);
            }
        });
    }

    @Override
    public void setMoney(int money) {
        // The amount is passed as the format argument of the remaining-money string.
        mTextRemainMoney.setText(getResources().getString(R.string.float_menu_remain_money, money));
    }

    @Override
    public void setChooseZoneVisibility(int visibility) {
        this.chooseZoneVisibility = visibility;
        // The value is applied now only if the recommend page is current. Otherwise onPageSelected
        // uses the cached value later.
        if (mViewPager.getCurrentItem() == 1) {
            mButtonChooseZone.setVisibility(visibility);
        }
    }

    @Override
    public void showLoggedIn() {
        mTextRemainMoney.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoggedOut() {
        mTextRemainMoney.setVisibility(View.GONE);
    }

    @Override
    public void showUserPanel() {
        mTextCharge.setVisibility(View.VISIBLE);
        mIconChargeRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUserPanel() {
        mTextCharge.setVisibility(View.GONE);
        mIconChargeRight.setVisibility(View.GONE);
    }

    /**
     * The binding attaches this empty handler to root_menu. Setting a click listener makes that
     * view clickable, so taps on empty areas of the panel are used up and do nothing.
     */
    @OnClick
    public void onMenuRootClick() {
    }
}
