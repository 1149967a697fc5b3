package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.complaint.ComplainContract;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.window.FloatWindowManager;
import com.lanbefen.module.float_view.model.FloatViewArgs;
import com.lanbefen.presenter.FeedbackPresenter;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本反馈界面
 */

public class FloatScriptComplainView extends BaseFloatView implements ComplainContract.ComplainView {

    /**
     * Filled by FloatScriptComplainView_ViewBinding and set back to null by unbind, so they must
     * not be used after onDetach.
     */
    @BindView(R.id.text_contact)
    EditText mTextContact;
    @BindView(R.id.text_content)
    EditText mTextContent;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.layout_contact)
    LinearLayout mLayoutContact;
    @BindView(R.id.text_complain_title)
    TextView mTextComplainTitle;
    @BindView(R.id.flow_layout_complain_type)
    ScreenRatioLayout mFlowLayoutComplainType;

    Unbinder unbinder;

    List<AppCompatCheckBox> complainTypeViews;

    ComplainContract.ComplainPresenter presenter;

    /**
     * Order matters: setContentView creates contentView before binding, and views must be bound
     * before updateLayoutSize and the title bar setup touch them. params must be FloatViewArgs;
     * its script may be null if setScript was never called.
     */
    public FloatScriptComplainView(Context context, FloatViewArgs data) {
        super(context, data);
        setContentView(R.layout.activity_complain);

        unbinder = ButterKnife.bind(this, contentView);
        updateLayoutSize();

        mTitleBar.setTitle(R.string.script_complain_title);
        mTitleBar.addItem(
                TitleBar.ItemType.TEXT,
                new TitleBar.TitleBarItem().setText(getResString(R.string.common_submit))
                        .setKey(0)
                        .setTextColor(getResources().getColor(R.color.common_purple))
                        .setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // presenter is assigned at the end of the constructor; it is only
                                // read here when clicked.
                                presenter.submit();
                            }
                        })
        );
        // clearInput removes this floating view, so the back arrow and onBack both close this
        // screen.
        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });

        // Created before the presenter is attached, so showComplainTypes works even if called
        // during attachView.
        complainTypeViews = new ArrayList<>();
        presenter = new FeedbackPresenter(this);
        presenter.attachView(((FloatViewArgs) params).script);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {
        // Must run once only; a second unbind throws IllegalStateException.
        unbinder.unbind();

    }

    /**
     * Example, portrait 1080x1920 where dip2px(40) is 120 and dip2px(84) is 252: 960 x 1668.
     * Landscape 1920x1080: 1080 wide and 1080 minus dip2px(40) tall.
     */
    @Override
    public void updateLayoutSize() {
        super.updateLayoutSize();

        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();

        // 最大宽、高
        if (DisplayUtils.getScreenWidth() > DisplayUtils.getScreenHeight()) {
            layoutParams.width = DisplayUtils.getScreenHeight();
            layoutParams.height = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(getContext(), 40);
        } else {
            layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(getContext(), 40);
            layoutParams.height = DisplayUtils.getScreenHeight() - DisplayUtils.dip2px(getContext(), 84);
        }

        rootLayout.setLayoutParams(layoutParams);
        rootLayout.requestLayout();
    }


    @Override
    public void showMessage(String title) {
        mTextComplainTitle.setText(getContext().getString(R.string.script_complain_script, title));
    }

    /**
     * Rebuilds the boxes from scratch and makes them act as a single-choice group. The first is
     * clicked so one type is chosen whenever the list is non-empty; an empty list leaves none, and
     * getChosenComplainType then returns "".
     */
    @Override
    public void showComplainTypes(List<String> types) {
        mFlowLayoutComplainType.removeAllViews();
        complainTypeViews.clear();

        for (final String it : types) {
            AppCompatCheckBox view = (AppCompatCheckBox) LayoutInflater.from(getContext())
                    .inflate(R.layout.widget_common_check_box, mFlowLayoutComplainType, false);
            view.setText(it);
            view.setChecked(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled v; forcing it back to checked keeps a second
                    // tap from leaving nothing chosen.
                    for (AppCompatCheckBox cb : complainTypeViews) {
                        if (cb == v) {
                            cb.setChecked(true);
                        } else {
                            cb.setChecked(false);
                        }
                    }
                }
            });

            mFlowLayoutComplainType.addView(view);
            complainTypeViews.add(view);
        }

        if (complainTypeViews.size() > 0) {
            complainTypeViews.get(0).performClick();
        }
    }

    @Override
    public String getContent() {
        return mTextContent.getText().toString().trim();
    }

    @Override
    public String getContact() {
        return mTextContact.getText().toString().trim();
    }

    @Override
    public String getChosenComplainType() {
        String str = "";

        // If several were checked the last would win; the click handler keeps it to one.
        for (AppCompatCheckBox cb : complainTypeViews) {
            if (cb.isChecked()) {
                str = cb.getText().toString();
            }
        }

        return str;
    }

    @Override
    public void clearInput() {
        FloatWindowManager.getInstance().getViewManager()
                .removeDialog(this);
    }

    @Override
    protected void onBack() {
        clearInput();
    }

    @Override
    protected void showSmallPoint() {
        // 120001 is the SmallPointView id in FloatViewCreator.
        FloatWindowManager.getInstance().getViewManager()
                .show(120001);
    }

    /**
     * Bound to the layout_contact container by FloatScriptComplainView_ViewBinding.
     */
    @OnClick
    public void onClickContact() {
        presenter.onDetach();
    }
}
