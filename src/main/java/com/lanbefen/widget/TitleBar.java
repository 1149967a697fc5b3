/*
 * Title bar built by inflating widget_title_bar into this LinearLayout, with a centre title, an
 * optional left image or text, and a right-hand container. Setters ignore a zero or empty argument
 * and leave views hidden until given content. addItem builds text or image views from a
 * TitleBarItem, appends them to the right container and records them in viewMap under the item's
 * key.
 */
package com.lanbefen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.util.DisplayUtils;

import java.util.HashMap;

public class TitleBar extends LinearLayout {
    private TextView midTitle;
    private TextView leftText;
    private ImageView leftImage;
    /**
     * Maps Integer item keys to the views created by addItem.
     */
    private HashMap viewMap;
    private ViewGroup rightLayout;

    public TitleBar(Context context) {
        this(context, null, 0);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation happens in every constructor path, so all child views exist before any setter
        // runs.
        initView(context);
    }

    private void initView(Context context) {
        if (context == null) {
            // With a null context no view is inflated and every field stays null, which is why the
            // setters test for null.
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        midTitle = findViewById(R.id.mid_title);
        leftText = findViewById(R.id.left_text);
        rightLayout = findViewById(R.id.title_bar_right_layout);
        // The left text and left image start hidden; only the setLeft methods make them visible.
        leftText.setVisibility(View.GONE);
        viewMap = new HashMap();
        leftImage = findViewById(R.id.left_img);
        leftImage.setVisibility(View.GONE);
    }

    public void setTitle(int id) {
        // Resource ids are positive, so 0 or a negative id leaves the current title.
        if (id > 0) {
            if (midTitle != null) {
                midTitle.setText(id);
            }
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (midTitle != null) {
                midTitle.setText(title);
            }
        }
    }

    public void setTitleColor(int color) {
        // A color of 0 (fully transparent) is treated as "no change".
        if (color != 0) {
            if (midTitle != null) {
                midTitle.setTextColor(color);
            }
        }
    }

    public void setLeftImage(int id, View.OnClickListener listener) {
        if (id > 0) {
            if (leftImage != null) {
                leftImage.setImageResource(id);
                if (leftImage.getVisibility() == View.GONE) {
                    leftImage.setVisibility(View.VISIBLE);
                }
                // The same listener goes on the title text as well, so tapping the title acts like
                // the left button; a null listener keeps any listener set earlier.
                if (listener != null) {
                    leftImage.setOnClickListener(listener);
                    midTitle.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Alias of setLeftImage.
     */
    public void setLeftButton(int id, View.OnClickListener listener) {
        setLeftImage(id, listener);
    }

    public void setLeftText(int id) {
        if (id > 0) {
            if (leftText != null) {
                leftText.setText(id);
                if (leftText.getVisibility() == View.GONE) {
                    leftText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (leftText != null) {
                leftText.setText(text);
                if (leftText.getVisibility() == View.GONE) {
                    leftText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setTitleBarBackgroundColor(int color) {
        // Looks the root view up on every call instead of keeping a field.
        View titleBar = findViewById(R.id.title_bar_root);
        titleBar.setBackgroundColor(color);
    }

    public void addItem(ItemType type, TitleBarItem item) {
        switch (type) {
            case TEXT:
                TextView tv = new TextView(getContext());
                // Text items take their own width and the full bar height, with a 15dp right
                // margin.
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.rightMargin = DisplayUtils.dp2px(getContext(), 15);
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                // The dimension is already in pixels, so the size unit is COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pt_26));
                // -1 marks "no color chosen" and selects common_text_third; since -1 is also
                // opaque white (0xFFFFFFFF), passing white gives the default too.
                if (item.textColor != -1) {
                    tv.setTextColor(item.textColor);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.common_text_third));
                }
                tv.setText(item.text);
                tv.setOnClickListener(item.getListener());
                // A repeated key replaces the map entry, but the earlier view stays in
                // rightLayout.
                viewMap.put(Integer.valueOf(item.key), tv);
                rightLayout.addView(tv);
                break;
            case IMAGE:
                ImageView image = new ImageView(getContext());
                int r = getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
                // Image items are square, with each side equal to the title bar height, and the
                // icon is centred without scaling.
                params = new LayoutParams(r, r);
                params.rightMargin = DisplayUtils.dp2px(getContext(), 15);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageDrawable(item.getIcon());
                image.setOnClickListener(item.getListener());
                viewMap.put(Integer.valueOf(item.key), image);
                rightLayout.addView(image);
                break;
        }
    }

    public enum ItemType {
        TEXT,
        IMAGE;

        ItemType() {
        }
    }

    /**
     * Description of one right-side item; the setters return this so calls can be chained, while
     * icon has no chained setter and is set directly.
     */
    public static class TitleBarItem {
        public int key;
        public String text;
        public Drawable icon;
        /**
         * -1 means "use the default text color" in addItem.
         */
        public int textColor = -1;
        public OnClickListener listener;

        public TitleBarItem() {
        }

        public TitleBarItem setKey(int key) {
            this.key = key;
            return this;
        }

        public TitleBarItem setText(String text) {
            this.text = text;
            return this;
        }

        public android.graphics.drawable.Drawable getIcon() {
            return icon;
        }

        public TitleBarItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public OnClickListener getListener() {
            return listener;
        }

        public TitleBarItem setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
