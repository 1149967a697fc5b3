/*
 * Shows a two-step first-run guide over the activity's content, gated by the IS_SHOW_GUIDE
 * preference. The preference is set before anything is drawn, so the guide appears at most once
 * even if building it fails. Both steps cut the same rounded hole around root_game. The first step
 * outlines the game icon with its tip image above the card, and the second outlines the script
 * count with its tip below. Tapping the first overlay replaces it with the second, and tapping the
 * second removes it.
 */
package com.lanbefen.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.widget.UrlImageView;

public class GuideOverlay
{

    /**
     * 首次进入时显示新手引导
     *
     * @param activity
     */
    public static void showGuide(final Activity activity)
    {
        View target = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!Prefs.getBoolean("IS_SHOW_GUIDE", false))
        {
            Prefs.putBoolean("IS_SHOW_GUIDE", true);
            View rootView = target.findViewById(R.id.root_game);
            int[] screenLocation = new int[2];
            // Only the y value from the window location is used. Each x offset comes from
            // rootView.getLeft(), which is measured from the view's parent.
            rootView.getLocationInWindow(screenLocation);

            final GuideBuilder first;
            final UrlImageView gameIcon = rootView.findViewById(R.id.image_game_icon);
            final TextView tvCount = rootView.findViewById(R.id.text_script_count);

            // The first tip image is decoded only to learn its height, so it can be drawn that
            // many pixels above the card. For example, a card at y 400 with a 120-pixel tip and
            // 2dp equal to 6px puts the tip at y 286.
            Bitmap tempBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_guide_tips_first);
            // 保存图片Size
            int bmHeight = tempBitmap.getHeight();
            tempBitmap.recycle();

            // Both steps are painted now, using where the views sit at this moment. Only the first
            // step is attached until it is tapped.
            final GuideBuilder second = GuideBuilder.create(activity)
                    .cutOutView(rootView, DisplayUtils.dpToPx(activity, 5.0f), DisplayUtils.dpToPx(activity, 12.0f))
                    .drawIcon(R.drawable.icon_guide_tips_second,
                            rootView.getLeft() + DisplayUtils.dpToPx(activity, 15.0f),
                            screenLocation[1] + rootView.getHeight() - DisplayUtils.dpToPx(activity, 10.0f))
                    .outlineView(tvCount, DisplayUtils.dpToPx(activity, 12.0f), DisplayUtils.dpToPx(activity, 5.0f));

            first = GuideBuilder.create(activity).cutOutView(rootView, DisplayUtils.dpToPx(activity, 5.0f), DisplayUtils.dpToPx(activity, 12.0f))
                    .drawIcon(R.drawable.icon_guide_tips_first, rootView.getLeft() + DisplayUtils.dpToPx(activity, 15.0f), screenLocation[1] - bmHeight + DisplayUtils.dpToPx(activity, 2.0f))
                    .outlineView(gameIcon, DisplayUtils.dpToPx(activity, 12.0f), DisplayUtils.dpToPx(activity, 5.0f));

            first.getGuideView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    first.dismiss();
                    second.show();
                }
            });

            second.getGuideView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    second.dismiss();
                }
            });


            first.show();
        }
    }
}
