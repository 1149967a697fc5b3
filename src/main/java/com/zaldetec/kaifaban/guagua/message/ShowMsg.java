/*
 * Builds a message dialog from text and click handlers that are stored ahead of time. The setters
 * only fill fields; onCreateView inflates the layout and copies those fields into its text views,
 * and setUiBeforShow then attaches the two listeners to the ok and cancel views. The fields are
 * read only in those two callbacks, so values set after they run do not reach the screen.
 */
package com.zaldetec.kaifaban.guagua.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.zaldetec.kaifaban.guagua.http.doTool.BaseDialog;
import com.zaldetec.kaifaban.guagua.http.doTool.CornerUtils;

/***
 * 自定义消息对话框
 *
 */
public class ShowMsg extends BaseDialog<ShowMsg> {
    private boolean needAnim = true;

    private String title;
    private String msg;

    private String ok;
    private String cancel;
    /**
     * Defaults to false, so the cancel view is hidden unless setCancel(Boolean) is passed true.
     */
    private boolean isShowCancel;//是否显示取消按钮
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_title;
    private TextView tv_msg;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onClickListenercancel;



    public ShowMsg(Context context) {
        super(context);
    }


    public void setTitle(String title) {

        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * Overload of the text setter: this one controls only whether the cancel view is shown, not
     * its label.
     */
    public void setCancel(Boolean showCancel) {
        this.isShowCancel = showCancel;
    }

    public void setlistener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setlistenercancel(View.OnClickListener onClickListenercancel) {
        this.onClickListenercancel = onClickListenercancel;
    }


    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    /**
     * Returns null until onCreateView has assigned the view.
     */
    public TextView getCancelView() {
        return tv_cancel;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialog_custom_base, null);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);

        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_ok.setText(ok);
        tv_cancel.setText(cancel);
        // GONE rather than INVISIBLE, so a hidden cancel view takes no space in the layout.
        if (isShowCancel){
            tv_cancel.setVisibility(View.VISIBLE);
        }else {
            tv_cancel.setVisibility(View.GONE);
        }

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }



    @Override
    public void setUiBeforShow() {
        // Relies on onCreateView having run first, because the views are only found there; a null
        // listener leaves that view without a click action.
        tv_cancel.setOnClickListener(onClickListenercancel);
        tv_ok.setOnClickListener(onClickListener);
    }

}
