/*
 * Shows a block of text that is clipped to a set number of lines and grows or shrinks with an
 * animation when a toggle label under it is tapped. setText flags a new measure. onMeasure then
 * measures the full text, and if it has more lines than the limit, it records the full height and
 * the clipped height and reveals the toggle. A click flips the expanded flag and runs
 * ExpandAnimation between those heights. The animation and onMeasure share contentOffset, the
 * space below the text, so the text and the layout can be sized together. Styling comes from XML
 * attributes, with defaults filled in from resources.
 */
package com.lanbefen.rating;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.util.DisplayUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    protected TextView contentView;
    protected TextView toggleView;
    private Drawable expandIcon;
    private Drawable collapseIcon;
    private int duration;
    /**
     * While this flag is true, onMeasure clips the text to maxLines and onLayout tints one line. A
     * click flips it.
     */
    private boolean expanded = true;
    private int maxLines;
    /**
     * Outer height minus the text view's height, which is the space taken by the toggle and its
     * margin. It is set by offsetUpdater once layout has run.
     */
    private int contentOffset;
    private boolean animating;
    /**
     * If present, records the flag per list position on each click. Nothing shown here sets it.
     */
    private SparseBooleanArray expandStates;
    private int position;
    private boolean needMeasure;
    private int gravity;
    private String expandText;
    private String collapseText;
    private int textColor;
    private float textSize;
    private float lineSpacing;
    private int buttonTextColor;
    /**
     * Outer measured height while clipped. It is the target height when the flag turns back to
     * true.
     */
    private int collapsedHeight;
    /**
     * Pixel height of the full, unclipped text, including compound padding, from getTextHeight.
     */
    private int fullTextHeight;


    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    private OnExpandListener expandListener;

    public ExpandableTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initAttributes(paramAttributeSet);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initAttributes(paramAttributeSet);
    }

    public ExpandableTextView(Context paramContext) {
        this(paramContext, null);
        initViews(); // no inflation, so onFinishInflate will not make the child views
    }

    public void setOrientation(int paramInt) {
        // Only horizontal is rejected. The call from initAttributes passes VERTICAL, so
        // construction goes through.
        if (paramInt == HORIZONTAL)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(paramInt);
    }

    private Runnable offsetUpdater = new Runnable() {
        public void run() {
            // Runs after a post so that getHeight and the text view's height come from the
            // finished layout. For example, 300 − 240 gives an offset of 60.
            contentOffset = getHeight() - contentView.getHeight();
        }
    };

    @Override
    public void onClick(View view) {
        // Clicks act only while the toggle is shown, which happens after onMeasure has found more
        // lines than the limit.
        if (toggleView.getVisibility() == View.VISIBLE) {
            if (expandListener != null) {
                expandListener.onToggle();
            }
            expanded = !expanded;
            toggleView.setVisibility(View.GONE);
            // Resetting to a plain string drops the colour span that onLayout added.
            contentView.setText(contentView.getText().toString());
            if (expandStates != null)
                expandStates.put(position, expanded);
            animating = true;
            ExpandAnimation localExpandAnimation;
            if (expanded) {
                localExpandAnimation = new ExpandAnimation(this, getHeight(), collapsedHeight);
            } else {
                // Grows the view by the text that is currently hidden. With a height of 300, full
                // text of 600 and a visible text height of 240, the target is 300 + 600 − 240 =
                // 660.
                localExpandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
            }
            // Keeps the final transformation after the animation ends, so the view does not snap
            // back to its starting height.
            localExpandAnimation.setFillAfter(true);
            localExpandAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    animating = false;
                    if (!expanded) {
                        toggleView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            clearAnimation();
            startAnimation(localExpandAnimation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while an animation runs keeps touches away from the children, so the
        // toggle cannot be clicked again mid-animation.
        return animating;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // The full measurement runs only once after each setText. Every other pass, or a GONE
        // view, uses the normal LinearLayout measure.
        if (!needMeasure || getVisibility() == GONE) {
            super.onMeasure(paramInt1, paramInt2);
            return;
        }
        needMeasure = false;
        toggleView.setVisibility(View.GONE);
        // Removes the line limit so that the line count and the height reflect the whole text.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(paramInt1, paramInt2);
        // Text that fits in maxLines or fewer keeps the toggle hidden, and no heights are
        // recorded.
        if (contentView.getLineCount() > this.maxLines) {
            this.fullTextHeight = getTextHeight(this.contentView);
            if (expanded) {
                this.contentView.setMaxLines(this.maxLines);
            }
            this.toggleView.setVisibility(View.VISIBLE);
            // Measures again so the clipped text and the now visible toggle are counted in
            // getMeasuredHeight.
            super.onMeasure(paramInt1, paramInt2);
            if (expanded) {
                this.contentView.post(this.offsetUpdater);
                this.collapsedHeight = getMeasuredHeight();
            }
        }
    }

    public void setText(CharSequence paramCharSequence) {
        this.needMeasure = true;
        this.contentView.setText(paramCharSequence);
        // Empty or null text hides the whole view. It starts GONE, as set in initAttributes, until
        // non-empty text arrives.
        setVisibility(TextUtils.isEmpty(paramCharSequence) ? View.GONE : View.VISIBLE);
    }

    public CharSequence getText() {
        if (this.contentView == null) {
            // Returns an empty string before the child views exist, instead of failing on a null
            // child.
            return "";
        }
        return this.contentView.getText();
    }

    private void initAttributes(AttributeSet paramAttributeSet) {
        setOrientation(VERTICAL);
        setVisibility(GONE);
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.ExpandableTextView);
        // The indices are positions in the ExpandableTextView styleable array. The defaults are 8
        // lines, 300 ms, a 16 px text size, a line spacing multiplier of 1.0 and gravity value 2,
        // which initViews maps to END.
        this.maxLines = localTypedArray.getInt(0, 8);
        this.duration = localTypedArray.getInt(1, 300);
        this.textSize = localTypedArray.getDimensionPixelSize(2, 16);
        this.lineSpacing = localTypedArray.getFloat(4, 1.0f);
        this.textColor = localTypedArray.getColor(3, Color.BLACK);
        this.expandIcon = localTypedArray.getDrawable(5);
        this.collapseIcon = localTypedArray.getDrawable(7);
        this.gravity = localTypedArray.getInt(10, 2);
        this.expandText = localTypedArray.getString(6);
        this.collapseText = localTypedArray.getString(8);
        this.buttonTextColor = localTypedArray.getColor(9, Color.BLACK);
        if (this.expandIcon == null)
            this.expandIcon = getDrawableCompat(getContext(), R.drawable.icon_expand);
        if (this.collapseIcon == null)
            this.collapseIcon = getDrawableCompat(getContext(), R.drawable.icon_expand);
        if (this.expandText == null)
            this.expandText = getContext().getString(R.string.script_text_expand);
        if (this.collapseText == null)
            this.collapseText = getContext().getString(R.string.script_text_collapse);
        localTypedArray.recycle();
    }

    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (expanded) {
            try {
                //只有展开的时候才设置颜色
                if (contentView.getText() == null) return;

                // At four or more lines, the third line (index 2) is coloured. Any exception, such
                // as a layout that is not ready yet, is printed and the pass carries on.
                if (contentView.getLayout().getLineCount() >= 4) {
                    int start = contentView.getLayout().getLineStart(3 - 1);
                    int end = contentView.getLayout().getLineEnd(3 - 1);
                    SpannableString spannableText = new SpannableString(contentView.getText());
                    spannableText.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.common_text_third_50)),
                            start, end,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    contentView.setText(spannableText);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void initViews() {
        // Each child is created only when it is missing, so this can run after inflation or from
        // the code-only constructor. The style below is applied every time it runs.
        if (contentView == null) {
            contentView = new TextView(getContext());
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(contentView);
        }
        contentView.setTextColor(ExpandableTextView.this.textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ExpandableTextView.this.textSize);
        contentView.setLineSpacing(0.0F, ExpandableTextView.this.lineSpacing);
        if (this.toggleView == null) {
            this.toggleView = new TextView(getContext());
            LayoutParams localLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Values 0, 1 and 2 map to START, CENTER_HORIZONTAL and END. Any other value leaves
            // the default gravity in the layout params.
            if (this.gravity == 0) {
                localLayoutParams.gravity = Gravity.START;
            } else if (this.gravity == 1) {
                localLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else if (this.gravity == 2) {
                localLayoutParams.gravity = Gravity.END;
            }
            localLayoutParams.topMargin = DisplayUtils.dp2px(getContext(), 8.0f);
            this.toggleView.setLayoutParams(localLayoutParams);
            addView(this.toggleView);
        }
        // The label and icon are picked from the flag at the moment this runs.
        this.toggleView.setText(ExpandableTextView.this.expanded ? ExpandableTextView.this.expandText : ExpandableTextView.this.collapseText);
        this.toggleView.setTextColor(ExpandableTextView.this.buttonTextColor);
        this.toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ExpandableTextView.this.expanded ? ExpandableTextView.this.expandIcon : ExpandableTextView.this.collapseIcon, null);
        this.toggleView.setCompoundDrawablePadding(DisplayUtils.dp2px(getContext(), 10.0f));
        this.toggleView.setOnClickListener(ExpandableTextView.this);
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context paramContext, int paramInt) {
        Resources localResources = paramContext.getResources();
        // API 21 and above resolve the drawable against the context's theme, while older versions
        // use the unthemed lookup.
        if (isLollipopOrLater())
            return localResources.getDrawable(paramInt, paramContext.getTheme());
        return localResources.getDrawable(paramInt);
    }

    class ExpandAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View paramView, int paramInt1, int paramInt2) {
            this.target = paramView;
            this.startHeight = paramInt1;
            this.endHeight = paramInt2;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates the outer height linearly. From 300 to 660 at time 0.5, i is 480, and
            // with an offset of 60 the text's maximum height becomes 420.
            int i = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(i - contentOffset);
            // Once the toggle is GONE, as onClick sets it, the outer height also drops the offset,
            // so it matches the text's maximum height.
            if (toggleView.getVisibility() == View.GONE) {
                this.target.getLayoutParams().height = (i - contentOffset);
            } else {
                this.target.getLayoutParams().height = i;
            }
            this.target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that this animation changes the view's bounds.
            return true;
        }
    }

    private static int getTextHeight(TextView view) {
        // The top of the line at index lineCount is the bottom of the last line. Adding the
        // compound padding gives the full text height.
        return view.getLayout().getLineTop(view.getLineCount()) + view.getCompoundPaddingTop() + view.getCompoundPaddingBottom();
    }

    public interface OnExpandListener {
        void onToggle();
    }
}
