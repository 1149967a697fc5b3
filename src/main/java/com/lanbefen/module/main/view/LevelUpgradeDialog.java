/*
 * Shows a level-up notice built from UpgradeParams.info. The notice gives the new level and its
 * name, a purple reward count only when the reward is positive, and a list of unlocked features
 * joined by separators. A single button closes it, and the close reports through the params'
 * listener. The window is 300dp wide with a dimmed backdrop.
 */
package com.lanbefen.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cooaay.dialog.BaseDialog;
import com.cooaay.util.SpannableTextBuilder;
import com.cooaay.en.StringResolver;
import com.cooaay.level.UpgradeParams;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.R;

import java.util.ArrayList;
import java.util.List;

//等级提升
public class LevelUpgradeDialog extends BaseDialog
{

    @BindView(R.id.background_upper)
    ImageView mBackgroundUpper;
    @BindView(R.id.common_dialog_title)
    TextView mCommonDialogTitle;
    @BindView(R.id.text_content)
    TextView mTextContent;
    @BindView(R.id.button_i_know)
    TextView mButtonIKnow;
    @BindView(R.id.common_dialog_root)
    LinearLayout mCommonDialogRoot;

    /**
     * Kept from the constructor's bind so that onDestroy can release the views.
     */
    Unbinder unbinder;

    public LevelUpgradeDialog(Context context, UpgradeParams upgradeParams)
    {
        super(context, upgradeParams);
        setContentView(R.layout.dialog_level_upgrade_notification);
        // The fields are filled in only by this bind, so every view use below depends on it.
        unbinder = ButterKnife.bind(this, rootView);

        mButtonIKnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
            }
        });
        SpannableTextBuilder builder = new SpannableTextBuilder();
        builder.append(StringResolver.decode(""));
        builder.append(((UpgradeParams) config).info.getLevel() + StringResolver.decode("") + ((UpgradeParams) config).info.getLevelName() + StringResolver.decode(""));

        // A reward of 0 or less skips the whole reward part, including the text before and after
        // the count.
        if (((UpgradeParams) config).info.getReward() > 0)
        {
            builder.append(StringResolver.decode(""));
            // Only the reward count and its suffix are coloured purple; the text around them keeps
            // the default colour.
            builder.append(((UpgradeParams) config).info.getReward() + StringResolver.decode("")).setForegroundColor(getResources().getColor(R.color.common_purple));
            builder.append(StringResolver.decode(""));
        }
        mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
        List<String> contents = new ArrayList<>();
        // The feature list collects up to three entries: one when unlockType equals 1, and one for
        // each of the two low bits of permissionFlags.
        if (((UpgradeParams) config).info.getUnlockType() == 1)
        {
            contents.add(StringResolver.decode(""));
        }
        // Bit 0 of the flags is tested here and bit 1 below. For example, flags 3 add both
        // entries, while flags 2 add only the second.
        if ((((UpgradeParams) config).info.getPermissionFlags() & 1) != 0)
        {
            contents.add(StringResolver.decode(""));
        }
        if ((((UpgradeParams) config).info.getPermissionFlags() & 2) != 0)
        {
            contents.add(StringResolver.decode(""));
        }
        // With an empty list, nothing is added here, not even the lead-in. The first entry goes in
        // without a separator and each later entry is preceded by one, so three entries get two
        // separators.
        if (contents.size() > 0)
        {
            builder.append(StringResolver.decode(""));
            builder.append(contents.get(0));
            for (int i = 1; i < contents.size(); i++)
            {
                builder.append(StringResolver.decode(""));
                builder.append(contents.get(i));
            }
        }
        // The button gets a purple background rounded at both top and bottom.
        mButtonIKnow.setBackground(new GradientDrawableBuilder(getContext()).setRoundTop(true).setRoundBottom(true).build(getResources().getColor(R.color.common_purple)));
        // This closing text is appended every time, after the optional parts, just before the
        // built text is set.
        builder.append(StringResolver.decode(""));
        mTextContent.setText(builder.build());
    }

    @Override
    public void onShow()
    {

    }

    @Override
    protected void onCancel()
    {
        dismissDialog();
    }

    /**
     * The shared closing path for the button, cancel and dismiss: it closes the window, then calls
     * onDismissed on the params' listener.
     */
    private void dismissDialog()
    {
        dialog.dismiss();
        ((UpgradeParams) config).listener.onDismissed();
    }

    @Override
    protected void onDismiss()
    {
        dismissDialog();
    }

    @Override
    public void setupWindow()
    {
        super.setupWindow();
        // Converts 300dp to pixels for this device, so the dialog keeps the same physical width on
        // different screens.
        params.width = DisplayUtils.dip2px(getContext(), 300f);
        params.dimAmount = 0.5f;
        params.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onDestroy()
    {
        unbinder.unbind();
    }
}
