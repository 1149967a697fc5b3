/*
 * Shows a download button whose label, background and progress bar follow the state of an AppInfo.
 * The initial status comes from an XML attribute and, during construction, only sets the bar's
 * visibility and the text colour. After that, updateStatus and setText(AppInfo) redraw the button,
 * checking the app's appstatus first and its download state second, while updateProgress moves
 * just the bar. Clicks are attached to the root frame rather than to the text view.
 */
package com.zaldetec.kaifaban.guagua.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbefen.R;
import com.drasalia.basecommonlib.download.interfaces.IUpdateDownloadButton;
import com.drasalia.basecommonlib.utils.TDBuilder;
import com.drasalia.downframework.data.entity.AppInfo;

public class BmDetailProgressNewButton extends FrameLayout implements IUpdateDownloadButton {
    private TextView button;
    private ProgressBar progressBar;
    private FrameLayout rootView;
    /**
     * Read from XML by getAttrs and used only in initViews; setStatus later stores a new value,
     * but nothing here reads it again.
     */
    private int status;
    /**
     * When empty, the not-downloaded state shows downString and records an analytics event; when
     * set, that state shows the fixed download label and records nothing.
     */
    public String mType;

    /**
     * Label for the not-downloaded state when mType is empty, and for state 8.
     */
    private String downString = "下载";
    private boolean isAutoSize = false;

    private Context mContext;

    public void setDownString(String downString) {
        this.downString = downString;
    }

    public void setAutoSize(boolean autoSize) {
        isAutoSize = autoSize;
    }

    public BmDetailProgressNewButton(Context context) {
        super(context);
        // getAttrs must run before initViews, because the initial layout choice reads the status
        // it sets.
        getAttrs(context, null);
        initViews(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        initViews(context);
    }

    public BmDetailProgressNewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        initViews(context);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BmProgressButton);
        // Reads the first attribute of the BmProgressButton styleable, falling back to 0 when it
        // is not set.
        status = typedArray.getInteger(0, 0);
        typedArray.recycle();
    }

    public void setType(String type) {
        mType = type;
    }

    private void initViews(Context context) {
        // Inflates into this frame, so the views found below are children of this button.
        inflate(context, com.lanbefen.R.layout.bm_view_progress_newbutton, this);
        button = (TextView) findViewById(com.lanbefen.R.id.id_btn_progressButton_button);
        progressBar = (ProgressBar) findViewById(com.lanbefen.R.id.id_pb_progressButton_progressBar);
        rootView = (FrameLayout) findViewById(com.lanbefen.R.id.probtn_rootview);
        mContext = context;

        // Status 2 shows the bar; each other listed status hides it and forces white text; any
        // other value keeps the layout's defaults.
        switch (status) {

            case -1://未下载
            case 0://等待下载
            case 1://暂停下载
            case 3://下载失败
            case 4://暂停下载
            case 5://完成下载
            case 6:
                progressBar.setVisibility(GONE);
                button.setTextColor(getResources().getColor(com.lanbefen.R.color.color_ffffff));
                break;
            case 2://下载中
                progressBar.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Only stores the value; the current visuals are not changed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(CharSequence charSequence) {
        button.setText(charSequence);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Does nothing for a null AppInfo. An appstatus of 1, 2, 4, 5 or 6 takes priority over the
     * download state, so appstatus 2 shows the launch label even while state is 2; any other
     * appstatus falls through to the state switch.
     */
    public void setText(AppInfo clientBean) {
        if (clientBean == null) {
            return;
        }
        int progress = clientBean.getProgress();
        int appstatus = clientBean.getAppstatus();
        if (appstatus == 1) {//已下载
            // Unlike the other appstatus branches, this one leaves the progress bar's visibility
            // as it was.
            setStyle(getResources().getString(com.lanbefen.R.string.string_download_success), progress, Color.parseColor("#ffffff"));
            setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
        }else if (appstatus == 2) {//打开
            progressBar.setVisibility(GONE);
            setStyle("启动", progress, Color.parseColor("#ffffff"));
            setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newgreen);
        }else if (appstatus == 4) {//游戏-开始玩
            progressBar.setVisibility(GONE);
            setStyle("开始玩", progress, Color.parseColor("#ffffff"));
            setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
        } else if (appstatus == 5) {//游戏-预约
            progressBar.setVisibility(GONE);
            setStyle("预约", progress, Color.parseColor("#ffffff"));
            setBackgroundResource(com.lanbefen.R.drawable.bm_shape_bg_color_ff7f2c_r14);
        } else if (appstatus == 6) {//游戏-已预约
            progressBar.setVisibility(GONE);
            setStyle("已预约", progress, Color.parseColor("#ffffff"));
            setBackgroundResource(com.lanbefen.R.drawable.bm_shape_bg_color_c4c4c4_r14);
        } else {
            switch (clientBean.getState()) {
                case -1://未下载
                    progressBar.setVisibility(GONE);
                    // The analytics call runs on every redraw in this state while mType is empty,
                    // not once per app.
                    if (TextUtils.isEmpty(mType)) {
                        setStyle(downString, progress, Color.parseColor("#ffffff"));
                        setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                        TDBuilder.onEvent(mContext, "游戏-下载", clientBean.getAppname());
                    } else {
                        setStyle("下载", progress, Color.parseColor("#ffffff"));
                        setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                    }
                    break;
                case 0://等待下载
                    progressBar.setVisibility(GONE);
                    setStyle("等待", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue_white);
                    break;
                case 1://暂停下载
                    progressBar.setVisibility(GONE);
                    setStyle("暂停", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue_white);
                    break;
                case 2://下载中
                    progressBar.setVisibility(VISIBLE);
                    // The label is the raw percentage, so progress 42 gives "42%", and the bar is
                    // set to the same value.
                    setStyle(clientBean.getProgress() + "%", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue_white);
                    break;

                case 3://下载失败
                case 6:
                    progressBar.setVisibility(GONE);
                    setStyle("重试", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue_white);
                    break;
                case 4://暂停下载
                    // Unlike the other states except 2, this one keeps the bar visible, so the
                    // partial progress stays on screen under the resume label.
                    progressBar.setVisibility(VISIBLE);
                    setStyle("继续", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue_white);
                    break;
                case 5://完成下载,安装
                    progressBar.setVisibility(GONE);
                    setStyle("安装", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                    break;
                case 7:
                    progressBar.setVisibility(GONE);
                    setStyle("更新", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                    break;
                case 8:
                    progressBar.setVisibility(GONE);
                    setStyle(downString, progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                    break;
                case 9:
                    progressBar.setVisibility(GONE);
                    setStyle("校验", progress, Color.parseColor("#ffffff"));
                    setBackgroundResource(com.lanbefen.R.drawable.bm_selector_button_newblue1);
                    break;
                // An unknown state changes nothing and leaves the previous label and background.
                default:
                    break;
            }
        }

    }

    /**
     * Sets colour, then text, then progress; every caller passes white.
     */
    private void setStyle(String str, int progress, int color) {
        setTextColor(color);
        setText(str);
        setProgress(progress);
    }

    @Override
    public void updateProgress(int progress) {
        // Guards against a null bar, which happens only if the inflated layout lacks that id.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setTextSize(int textSize) {
        button.setTextSize(textSize);
    }

    @Override
    public void updateStatus(AppInfo clientBean) {
        // Does a full redraw from the AppInfo, including the analytics call in the not-downloaded
        // state.
        setText(clientBean);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    @Override
    public void setOnButtonListener(OnClickListener onButtonListener) {
        // A null listener is ignored, so an earlier listener cannot be removed through this
        // method.
        if (onButtonListener != null) {
            rootView.setOnClickListener(onButtonListener);
        }
    }
}
