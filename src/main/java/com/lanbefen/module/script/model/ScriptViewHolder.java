/*
 * Base row holder for scripts. The final bind asks the subclass for a non-null ScriptInfo, then
 * sets the author, version, description, badge and icon. It calls the subclass bindData last, so
 * subclasses can overwrite these fields. The title is filled later, at the first pre-draw after
 * binding, when the row width is known. buildTitleSpan then truncates the name and appends
 * placeholder characters that image spans turn into badges.
 */
package com.lanbefen.module.script.model;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.badge.BadgeFactory;
import com.lanbefen.icon.DefaultIconPicker;
import com.lanbefen.list.ListItem;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.UrlImageView;

public abstract class ScriptViewHolder extends BaseViewHolder {
    private UrlImageView iconView;
    private TextView buttonView;
    private TextPaint titlePaint;
    private ScriptProto.ScriptInfo scriptInfo;


    public ScriptViewHolder(View root) {
        super(root);
        iconView = (UrlImageView) root.findViewById(R.id.icon_script);
        buttonView = (TextView) root.findViewById(R.id.button);
        // Only the title's paint is kept; ellipsize uses it to measure the name.
        titlePaint = ((TextView) root.findViewById(R.id.text_title)).getPaint();
    }

    @Override
    public final void bind(ListItem item) {
        super.bind(item);
        scriptInfo = parseScriptInfo(item);
        // A null result fails here, before any field is written.
        if (scriptInfo == null) {
            throw new NullPointerException("parseScriptInfo不能返回null");
        }

        // 等布局完成拿到宽度后再截断标题
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs only once per bind. Returning true
                // lets the frame draw.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                setText(R.id.text_title, buildTitleSpan(rootView.getWidth(), scriptInfo));
                return true;
            }
        });
        // An empty author name shows the unknown-string resource after the prefix.
        setText(R.id.text_author, scriptInfo.getAuthor().getName().isEmpty() ? "作者：" + context.getString(R.string.unknown) : "作者：" + scriptInfo.getAuthor().getName());
        setText(R.id.text_script_version, "版本：v" + scriptInfo.getVersion());
        setText(R.id.text_script_description, scriptInfo.getDescription());

        //脚本标签判断
        if (scriptInfo.getOfficialLevel() > 0) {
            // Official level takes priority; recommended or featured come next; everything else
            // gets badge 6.
            setDrawable(R.id.text_normal_state, BadgeFactory.createBadge(1));
        } else if (scriptInfo.getRecommendLevel() > 0 || scriptInfo.getFeaturedLevel() > 0) {
            setDrawable(R.id.text_normal_state, BadgeFactory.createBadge(2));
        } else {
            setDrawable(R.id.text_normal_state, BadgeFactory.createBadge(6));
        }

        iconView.loadImage(scriptInfo.getIcon().getUrl(), DefaultIconPicker.nextIcon());
        // Runs after every shared field, so subclass values win over the ones set above.
        bindData(item);
    }

    protected abstract ScriptProto.ScriptInfo parseScriptInfo(ListItem item);

    protected abstract void bindData(ListItem item);

    protected SpannableString buildTitleSpan(int maxWidth, ScriptProto.ScriptInfo script) {
        ScriptEntry scriptEntry = new ScriptEntry(script);
        boolean pinned = scriptEntry.isPinned();
        boolean hot = scriptEntry.isHot() && showReviewBadge();
        // A fixed 134dp is reserved, plus 42dp for the pinned badge and 52dp for the hot badge.
        // For example, 1080px at density 3 leaves 1080-402 = 678px, or 552px when pinned.
        int availWidth = maxWidth - DisplayUtils.dpToPx(context, 134);
        if (pinned) availWidth -= DisplayUtils.dpToPx(context, 42);
        if (hot) availWidth -= DisplayUtils.dpToPx(context, 52);

        // The name is truncated before any placeholders are appended, so the badges are never cut
        // off.
        String title = (String) TextUtils.ellipsize(script.getName(), titlePaint, availWidth, TextUtils.TruncateAt.END);
        // 末尾追加的占位字符会被替换成图片标签
        if (pinned) title += "占高级";
        if (hot) title += "占审核中";
        // The pinned suffix is 3 chars and the hot suffix is 4. For "AB" with both, the title is
        // "AB占高级占审核中", 9 chars long.
        int titleLength = title.length();
        SpannableString titleSpan = new SpannableString(title);
        // The hot badge covers the last 3 chars and badge 7 covers the char before them; in the
        // example, 6..9 and 5..6.
        if (hot) {
            Drawable hotFlag = BadgeFactory.createBadge(5);
            titleSpan.setSpan(new ImageSpan(hotFlag, ImageSpan.ALIGN_BASELINE),
                    titleLength - 3, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable space = BadgeFactory.createBadge(7);
            titleSpan.setSpan(new ImageSpan(space, ImageSpan.ALIGN_BASELINE),
                    titleLength - 4, titleLength - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (pinned) {
            int start = titleLength - 2;
            if (hot) {
                // When the hot suffix follows, both the end and the start shift back 4. In the
                // example, the end 9 becomes 5 and the start 7 becomes 3, so the pinned badge
                // covers 3..5 and the spacer covers 2..3.
                titleLength -= 4;
                start -= 4;
            }
            Drawable pinnedFlag = BadgeFactory.createBadge(4);
            titleSpan.setSpan(new ImageSpan(pinnedFlag, ImageSpan.ALIGN_BASELINE),
                    start, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Drawable space = BadgeFactory.createBadge(7);
            titleSpan.setSpan(new ImageSpan(space, ImageSpan.ALIGN_BASELINE),
                    start - 1, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return titleSpan;
    }

    /**
     * Defaults to showing the hot badge; subclasses return false to suppress it.
     */
    protected boolean showReviewBadge() {
        return true;
    }
}
