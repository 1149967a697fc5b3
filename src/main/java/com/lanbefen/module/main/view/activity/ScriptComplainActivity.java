/*
 * Complaint form for a script. onCreate sets up the title bar with a submit item and a back icon,
 * creates the checkbox list, and passes the intent to a FeedbackPresenter. The presenter fills the
 * title through showMessage and the reasons through showComplainTypes. The reason checkboxes act
 * as a single-choice group. On submit the presenter reads the trimmed content, the contact and the
 * chosen reason through the getters, and can close the screen through dismiss.
 */
package com.lanbefen.module.main.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.contract2.ScriptComplainContract;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.presenter2.FeedbackPresenter;
import com.lanbefen.rating.ScreenRatioLayout;
import com.lanbefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ScriptComplainActivity extends BaseActivity implements ScriptComplainContract.View2 {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.flow_layout_complain_type)
    ScreenRatioLayout mFlowLayoutComplainType;
    @BindView(R.id.text_content)
    EditText mTextContent;
    @BindView(R.id.text_contact)
    EditText mTextContact;
    @BindView(R.id.layout_contact)
    LinearLayout mLayoutContact;
    @BindView(R.id.text_complain_title)
    TextView mTextComplainTitle;

    Unbinder unbinder;

    /**
     * Holds the reason checkboxes in display order; it is rebuilt each time showComplainTypes
     * runs.
     */
    List<CheckBox> checkBoxes;

    ScriptComplainContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        unbinder = ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.script_complain_title);
        mTitleBar.addItem(TitleBar.ItemType.TEXT, new TitleBar.TitleBarItem()
                .setText(getString(R.string.common_submit))
                .setKey(0)
                .setTextColor(getResources().getColor(R.color.common_purple))
                .setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.submit();
                    }
                }));
        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // checkBoxes must exist before handleIntent, since showComplainTypes may be called from it and uses
        // the list.
        checkBoxes = new ArrayList<>();
        presenter = new FeedbackPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void showMessage(String message) {
        mTextComplainTitle.setText(getString(R.string.script_complain_script, message));
    }

    @Override
    public void showComplainTypes(List list) {
        // Clearing both the layout and the list first keeps them in step when reasons are shown
        // again, so old boxes cannot remain selectable.
        mFlowLayoutComplainType.removeAllViews();
        checkBoxes.clear();
        // The raw list must hold strings; any other element fails here with a ClassCastException.
        for (String reason : (List<String>) list) {
            // Inflated with attachToRoot false so the container's layout params apply; the box is
            // then added explicitly below.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this)
                    .inflate(R.layout.widget_common_check_box, mFlowLayoutComplainType, false);
            checkBox.setText(reason);
            checkBox.setChecked(false);
            // Makes the boxes behave like radio buttons: a tap checks the tapped box and unchecks
            // every other one, even when it was already checked.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (CheckBox option : checkBoxes) {
                        if (option == view) {
                            option.setChecked(true);
                        } else {
                            option.setChecked(false);
                        }
                    }
                }
            });
            mFlowLayoutComplainType.addView(checkBox);
            checkBoxes.add(checkBox);
        }

        // performClick runs the listener above, so the first reason starts out selected; with no
        // reasons, nothing is checked.
        if(checkBoxes.size() > 0) {
            checkBoxes.get(0).performClick();
        }
    }

    @Override
    public String getContent() {
        // Trimmed, so input made only of whitespace counts as empty.
        return mTextContent.getText().toString().trim();
    }

    @Override
    public String getContact() {
        return mTextContact.getText().toString().trim();
    }

    @Override
    public String getComplainType() {
        // Scans every box and keeps the text of the last checked one. The single-choice listener
        // leaves at most one checked, and if none is checked the initial value is returned
        // unchanged.
        String reason = "";
        for (CheckBox checkBox : checkBoxes) {
            reason = checkBox.isChecked() ? checkBox.getText().toString() : reason;
        }
        return reason;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void dismiss() {
        finish();
    }

    @OnClick(R.id.layout_contact)
    public void onClickContact() {
        presenter.openContact();
    }
}
