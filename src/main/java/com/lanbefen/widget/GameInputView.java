/*
 * A compound text field that inflates a layout holding an EditText, a clear button and a
 * right-side label, then binds them with ButterKnife and reads three styled attributes for hint,
 * initial text and label text. A private TextWatcher on the EditText passes every callback on to
 * the optional watcher stored by setTextWatcher, and shows or hides the clear button according to
 * the content. A focus listener also shows the button only while the field is focused and not
 * empty. Tapping the button empties the field, which fires the watcher again and hides the button.
 */
package com.lanbefen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.R;

public class GameInputView extends RelativeLayout {
    private TextWatcher textWatcher;
    @BindView(R.id.widget_game_input_btn_clear_text)
    ImageView mBtnClearText;
    @BindView(R.id.widget_game_input_right_text)
    TextView mRightText;
    @BindView(R.id.widget_game_input_edit)
    EditText mEditText;

    public GameInputView(Context context) {
        this(context, null);
    }

    public GameInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before applyAttributes, because the setters called from applyAttributes
     * write into views that stay null until they are inflated and bound.
     */
    public GameInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_game_input_view, this);
        // Binding comes after inflate because the views are found by id among the inflated
        // children, and it also attaches the clear button's click handler.
        ButterKnife.bind(this);
        // The field starts empty, and afterTextChanged only runs on a change, so the button is
        // hidden up front.
        mBtnClearText.setVisibility(View.GONE);
        // Only this one watcher is added to the EditText; the external watcher is read at each
        // callback, so setTextWatcher can be called at any time.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //清除按钮
                if (s != null && s.toString().length() > 0) {
                    mBtnClearText.setVisibility(View.VISIBLE);
                } else {
                    mBtnClearText.setVisibility(View.GONE);
                }
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with text shows the button; losing focus always hides it, even
                // when text remains.
                if (hasFocus && !mEditText.getText().toString().isEmpty()) {
                    mBtnClearText.setVisibility(View.VISIBLE);
                } else {
                    mBtnClearText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Indexes 0, 1 and 2 follow the attribute order of the GameInputView styleable; a missing
        // or empty value is skipped.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GameInputView);

        String editTextsHint = a.getString(0);
        if (!TextUtils.isEmpty(editTextsHint)) {
            setHint(editTextsHint);
        }

        String editTextsText = a.getString(1);
        if (!TextUtils.isEmpty(editTextsText)) {
            // This goes through the internal watcher, so preset text makes the clear button
            // visible; no external watcher is set yet during construction.
            setText(editTextsText);
        }

        String rightText = a.getString(2);
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        } else {
            // Without the attribute the label is hidden until setRightText gives it text.
            mRightText.setVisibility(View.GONE);
        }

        a.recycle();
    }

    @OnClick(R.id.widget_game_input_btn_clear_text)
    public void onClickClearText() {
        // Setting an empty string fires afterTextChanged, which hides the button and notifies the
        // external watcher.
        mEditText.setText("");
    }

    /**
     * 设置输入监听
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // One external watcher is kept; a new call replaces the old one and null stops forwarding.
        this.textWatcher = textWatcher;
    }

    /**
     * 请求焦点
     */
    public boolean requestEditFocus() {
        return mEditText.requestFocus();
    }

    /**
     * 获取EditText
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 设置内容
     */
    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    /**
     * 设置提示
     */
    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * 设置提示
     */
    public void setHint(int hint) {
        mEditText.setHint(hint);
    }

    /**
     * 获取内容
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * 设置输入规则
     */
    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * 设置最大输入长度
     */
    public void setInputMaxLength(int maxLength) {
        // The filter array replaces every filter already on the EditText, leaving only this length
        // limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        mEditText.setFilters(filters);
    }


    /**
     * 设置HeaderRightText 是否可点击
     */
    public void setRightTextEnabled(boolean enable) {
        mRightText.setEnabled(enable);
    }

    /**
     * 设置HeaderRightText
     */
    public void setRightText(CharSequence text) {
        // Null or empty text hides the label instead of showing an empty one.
        if (TextUtils.isEmpty(text)) {
            mRightText.setVisibility(GONE);
        } else {
            mRightText.setVisibility(VISIBLE);
            mRightText.setText(text);
        }
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    /**
     * 设置HeaderRight点击事件
     */
    public void setRightTextClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }
}
