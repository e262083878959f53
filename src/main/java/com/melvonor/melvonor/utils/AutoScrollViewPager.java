package com.melvonor.melvonor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean isAutoScroll = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (isAutoScroll && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
            }
            if (isAutoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Starts moving pages; the first move comes after delayTimeInMills, later ones every interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        handler.removeCallbacks(scrollRunnable);
        isAutoScroll = true;
        handler.postDelayed(scrollRunnable, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
