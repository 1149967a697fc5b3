/*
 * Shows the banner list item as a ViewPager that pages without end, with one dot per banner and a
 * timer that moves to the next page. bindBanner compares the new banner urls with the previous
 * item's. When they match, it reattaches the existing pages; otherwise it inflates new pages and
 * dots. Either way it then starts near the middle of a huge page count. The adapter maps any
 * position onto pageViews by modulo, and onPageSelected moves the highlighted dot and reposts the
 * timer on a main-thread handler. Touches and attach/detach of the row pause and resume that
 * timer.
 */
package com.lanbefen.module.main.view.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanbefen.R;
import com.lanbefen.proto.Protos;
import com.lanbefen.counter.Palette;
import com.lanbefen.drawable.GradientDrawableBuilder;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.imageloader.BitmapCallback;
import com.lanbefen.item.BannerItem;
import com.lanbefen.list.ListItem;
import com.lanbefen.module.base.model.BannerClickHandler;
import com.lanbefen.refresh.BaseViewHolder;
import com.lanbefen.shadow.ShadowView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import com.lanbefen.widget.UrlImageView;

import java.util.ArrayList;

/**
 * 顶部banner
 */

public class BannerViewHolder extends BaseViewHolder implements View.OnTouchListener {

    private ViewPager viewPager;
    private LinearLayout dotRoot;
    private BannerAdapter pagerAdapter;
    /**
     * Page views shown by the adapter. With exactly two banners it holds four pages (each banner
     * twice), so its size can differ from the banner count.
     */
    private ArrayList pageViews;
    /**
     * One dot per banner, so dotViews.size() equals the banner count even when pageViews holds
     * four pages.
     */
    private ArrayList dotViews;
    private Handler handler;
    /**
     * -1 means no dot is highlighted yet. It is reset whenever dots are rebuilt, so onPageSelected
     * never resets a dot index from the old list.
     */
    private int selectedDotIndex = -1;
    /**
     * Delay in milliseconds between automatic page moves.
     */
    private long autoScrollInterval = 5000;

    // 用户触摸时不自动滑动
    private boolean userTouching;

    private Drawable selectedDotDrawable;
    private Drawable normalDotDrawable;

    /**
     * Posts no follow-up itself: the move in scrollToNext fires onPageSelected, which posts the
     * next run. If the tick is skipped while touching, onTouch restarts the chain on release.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // 当用户触摸时不自动滑动，在触摸by事件onTouch()中做处理
            scrollToNext();
        }
    };

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With zero or one banner the real count is returned, so a single banner cannot be
            // swiped. With more, Integer.MAX_VALUE lets the pager run almost endlessly from its
            // middle start in both directions.
            return ((BannerItem) item).getCount() <= 1 ? ((BannerItem) item).getCount() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is reduced modulo pageViews.size(): with 3 pages, positions 1073741823,
            // 1073741824 and 1073741825 map to pages 0, 1 and 2. The same view can still sit in
            // the pager under another position, so it is removed from that parent first, because
            // addView rejects a view that already has one.
            if (((View)pageViews.get(position % pageViews.size())).getParent() != null) {
                ((ViewPager)((View)pageViews.get(position % pageViews.size())).getParent())
                        .removeView(((View)pageViews.get(position % pageViews.size())));
            }
            container.addView((View)pageViews.get(position % pageViews.size()));
            return pageViews.get(position % pageViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)  {
        }
    }

    public void bindBanner(BannerItem bannerData) {


        // Taken before super.bind replaces item, so the old urls are still available for the
        // comparison below.
        BannerItem preBannerData = (BannerItem) item;

        // On null or empty data the existing item, pages and dots stay as they were, so the
        // adapter's count does not change without a notify.
        if (null == bannerData || 0 == bannerData.getCount()) {
            return;
        }

        super.bind(bannerData);

        // 列表数据完整检查，如果同样的数据，避免重新创建ViewPager。

        boolean sameRes = false;
        // Urls are compared only when both lists have the same non-zero length. Null and empty
        // urls are both turned into "", so they count as equal.
        if (null != preBannerData
                && preBannerData.getCount() == bannerData.getCount()
                && preBannerData.getCount() != 0) {
            boolean same = true;

            for (int i = 0; i < ((BannerItem) item).getCount(); i ++) {
                String urlPre = ((Protos.Banner) preBannerData.items.get(i)).getUrl();

                String url = ((Protos.Banner)bannerData.items.get(i)).getUrl();

                urlPre = TextUtils.isEmpty(urlPre) ? "" : urlPre;
                url = TextUtils.isEmpty(url) ? "" : url;

                if (!urlPre.equals(url)) {
                    same = false;
                    break;
                }
            }

            sameRes = same;
        } else {
            sameRes = false;
        }

        if (sameRes) {
            // Pages and dots are kept. Setting the adapter again makes the pager rebuild its pages
            // and jump to the start position below.
            viewPager.setAdapter(pagerAdapter);
            if (((BannerItem) item).getCount() <= 1) {
                viewPager.setCurrentItem(0);
                dotRoot.setVisibility(View.GONE);
            } else {
                // 预留一个正确的相对位置
                int index = Integer.MAX_VALUE / 2;
                // Aligns the start to a multiple of the banner count, so the first banner shows.
                // For 4 banners: 1073741823 % 4 = 3, which gives 1073741820, and 1073741820 % 4 =
                // 0. For 2 banners the start is 1073741822, which maps to page 2 (banner 0) and
                // dot 0.
                viewPager.setCurrentItem(index -  index % ((BannerItem) item).getCount());
                startAutoScroll();
                dotRoot.setVisibility(View.VISIBLE);
            }
        } else {
            // Old pages and dots are dropped before new ones are built for the changed data.
            pageViews.clear();
            dotViews.clear();
            selectedDotIndex = -1;
            dotRoot.removeAllViews();

            // 只有两个数据的时候创建四个页面
            int count = ((BannerItem) item).getCount() == 2 ? 4 : ((BannerItem) item).getCount();

            for (int i = 0; i < count; ++i) {

                // i modulo the count makes pages 2 and 3 repeat banners 0 and 1.
                final Protos.Banner banner = (Protos.Banner) ((BannerItem) item).items.get(i % ((BannerItem) item).getCount());

                // Inflated without a parent, so the layout params are set by hand just below.
                View view = LayoutInflater.from(context).inflate(R.layout.widget_banner_item, null);
                UrlImageView urlImageView = (UrlImageView) view.findViewById(R.id.image);
                ShadowView shadowView = (ShadowView) view.findViewById(R.id.shadow_view);

                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The tag stores the 1-based page number. For the repeated pages of two banners it
                // is 3 or 4, not the banner's own position.
                urlImageView.setTag(R.string.settings, (i + 1));
                urlImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerClickHandler.reportBannerClick(context, banner, (Integer) v.getTag(R.string.settings));
                    }
                });

                // A null or empty url is passed as "".
                urlImageView.loadImage(
                        TextUtils.isEmpty(banner.getUrl()) ? "" : banner.getUrl(),
                        new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // The image is set as soon as the bitmap arrives. The palette
                                // colour reaches the shadow later through the listener.
                                if (null != bitmap) {
                                    final Palette palette = new Palette(bitmap);
                                    palette.generate(new Palette.Listener() {
                                        @Override
                                        public void onColorReady(Palette palette) {
                                            if (null != shadowView) {
                                                shadowView.setShadowColor(palette.getColor());
                                            }
                                        }
                                    });

                                    urlImageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                pageViews.add(view);
                // Dots are added only for the first count pages, so repeated pages get no extra
                // dot.
                if (i < ((BannerItem) item).getCount()) {
                    addDot();
                }
            }

            viewPager.setAdapter(pagerAdapter);
            // With one banner there is a single page: no dots and no timer.
            if (((BannerItem) item).getCount() <= 1) {
                viewPager.setCurrentItem(0);
                dotRoot.setVisibility(View.GONE);
            } else {
                // 预留一个正确的相对位置
                int index = Integer.MAX_VALUE / 2;
                viewPager.setCurrentItem(index - index % ((BannerItem) item).getCount());
                startAutoScroll();
                dotRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    public BannerViewHolder(View itemView) {
        super(itemView);

        pagerAdapter = new BannerAdapter();
        pageViews = new ArrayList();
        dotViews = new ArrayList();
        handler = new Handler(Looper.getMainLooper());
        // Both drawables are shared by every dot, and a dot's state is switched by swapping its
        // background.
        selectedDotDrawable = new GradientDrawableBuilder(context)
                .setRounded(true)
                .setStroked(true)
                .setColor(Color.WHITE);
        normalDotDrawable = new GradientDrawableBuilder(context)
                .setRounded(true)
                .setStroked(true)
                .setColor(Color.parseColor("#7f000000"));

        dotRoot = (LinearLayout) itemView.findViewById(R.id.view_pager_dot_root);
        viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // With zero or one dot nothing changes. The dot index is the position modulo the
                // banner count; for example, position 1073741823 with 2 banners selects dot 1.
                if (dotViews.size() > 1) {
                    if (selectedDotIndex >= 0) {
                        ((View)dotViews.get(selectedDotIndex)).setBackground(normalDotDrawable);
                    }
                    int index = position % dotViews.size();
                    ((View)dotViews.get(index)).setBackground(selectedDotDrawable);
                    selectedDotIndex = (position % dotViews.size());
                    // 触发下次滑动
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(autoScrollRunnable, autoScrollInterval);
                }
            }
        });
        // onTouch returns false, so the pager still receives and handles the swipe.
        viewPager.setOnTouchListener(this);
        // A recycled row or a closed screen takes the row out of the window: auto-scroll stops
        // then, and starts again when the row is shown again.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Each dot is 6dp square with 2dp on each side, scaled by screen density; at density 3 that is
     * 18px with 6px margins. Dots start unselected.
     */
    private void addDot() {
        View view = new View(context);

        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(
                (int)(6 * DisplayUtils.getDensity()),
                (int)(6 * DisplayUtils.getDensity()));
        layoutParams.leftMargin = (int)(2 * DisplayUtils.getDensity());
        layoutParams.rightMargin = (int)(2 * DisplayUtils.getDensity());

        view.setLayoutParams(layoutParams);

        view.setBackground(normalDotDrawable);
        dotViews.add(view);
        dotRoot.addView(view, layoutParams);
    }

    /**
     * Every pending message on the handler is cleared before the next run is posted, so repeated
     * calls never stack up runs.
     */
    private void startAutoScroll() {
        // 避免只有一条数据的时候仍然触发自动滑动
        if (null == item || ((BannerItem)item).getCount() == 1) {
            return;
        }
        //去掉之前的runnable，避免重复
        handler.removeCallbacksAndMessages(null);
        //触发下一此runnable
        handler.postDelayed(autoScrollRunnable, autoScrollInterval);
    }

    /**
     * Moves one page forward with animation. Because the count is huge, current + 1 never runs off
     * the end after the middle start.
     */
    private void scrollToNext()
    {
        // 避免只有一条数据的时候仍然触发自动滑动
        if (null == item || ((BannerItem)item).getCount() == 1) {
            return;
        }
        //当用户触摸时不自动滑动
        if (userTouching) {
            return;
        }
        //滑动下一个图片
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    //触摸时停止滚动
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down and move mark a touch in progress; up or cancel clears it and restarts the timer so
        // scrolling resumes after release.
        switch (motionEvent.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN: {
                userTouching = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                userTouching = false;
                // 松手后重新开始自动滑动
                startAutoScroll();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                userTouching = true;
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    @Override
    public void bind(ListItem item) {
        // Item must be a BannerItem; any other ListItem fails the cast.
        bindBanner((BannerItem) item);
    }
}
