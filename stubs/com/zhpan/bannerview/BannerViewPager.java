// Stand-in for com.zhpan.bannerview.BannerViewPager (banner widget; no registry serves it): a
// ViewPager2 over the adapter's pages that turns them on a timer while the lifecycle is resumed,
// with a row of dots marking the current page.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.util.List;

/**
 * Unlike the library's pager, this one does not stop auto-play while the user is touching it, so a
 * swipe only changes the page and the timer keeps running.
 */
public class BannerViewPager<T> extends FrameLayout {
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /** The adapter's side of the pager (the library's BaseBannerAdapter): takes the pages to show. */
    public interface Pages<T> {
        void setPages(List<T> items, boolean canLoop, OnPageClickListener listener);
    }

    private final ViewPager2 pager;
    private final LinearLayout indicator;
    private final Runnable autoPlay = () -> showNextPage(this);
    private RecyclerView.Adapter<?> adapter;
    private OnPageClickListener clickListener;
    private int interval = 3000;
    private int count;
    private boolean playing;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicator, lp);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setAlpha(count > 0 && i == position % count ? 1f : 0.4f);
                }
            }
        });
    }

    public BannerViewPager<T> setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Plays while the owner is resumed, stops when it pauses or goes away. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public void create(List<T> data) {
        count = data.size();
        if (adapter instanceof Pages) ((Pages<T>) adapter).setPages(data, count > 1, clickListener);
        pager.setAdapter(adapter);
        indicator.removeAllViews();
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            // Each dot is a fixed 6 dp white circle here, while the library lets the indicator's
            // style, size and colours be set.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, dp);
        }
        // a looping adapter reports many positions: start in the middle, on the first page
        int items = adapter == null ? 0 : adapter.getItemCount();
        pager.setCurrentItem(count > 1 && items > count ? items / 2 - (items / 2) % count : 0, false);
        startLoop();
    }

    /** One auto-play step: the next page, then the next step after the interval. */
    public static void showNextPage(BannerViewPager<?> banner) {
        RecyclerView.Adapter<?> adapter = banner.pager.getAdapter();
        if (!banner.playing || adapter == null || adapter.getItemCount() < 2) return;
        banner.pager.setCurrentItem((banner.pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
        banner.postDelayed(banner.autoPlay, banner.interval);
    }

    private void startLoop() {
        stopLoop();
        if (count < 2) return;
        playing = true;
        postDelayed(autoPlay, interval);
    }

    private void stopLoop() {
        playing = false;
        removeCallbacks(autoPlay);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
