/*
 * Feeds an auto-scrolling ViewPager with a looping sequence of dashboard pages. Each virtual
 * position is reduced modulo the page count: zero picks the header page, which runs every header
 * endpoint, and any other value picks one card page, which runs one card endpoint. The same object
 * listens for page changes and redraws the dot indicators and the toolbar title. Each endpoint's
 * callData receives the previous network call and returns the one to keep, so a single call field
 * is threaded through every page that gets built.
 */
package com.melvonor.melvonor.endpoint.dashboard;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.MelvonorFragmentStatePagerAdapter;
import com.melvonor.melvonor.PrivateActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.Endpoint;
import com.melvonor.melvonor.utils.AutoScrollViewPager;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.config.DashboardConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DashboardAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "DashboardAdapter";
    private final PrivateActivity privateActivity;
    private final Config app;
    /**
     * Header endpoints, all drawn into the one row_dashboard page shown at modulo position zero.
     */
    private final ArrayList<Endpoint<?>> listOfStudentCard;
    /**
     * Card endpoints; the card page at modulo position k, counting from 1, uses entry k - 1.
     */
    private final ArrayList<Endpoint<?>> listData;
    /**
     * Total virtual pages reported to the pager; the caller makes it 1000 times the page count so
     * that swiping seems endless.
     */
    private final int maxValue;
    private final int count;
    private final AutoScrollViewPager viewPager;
    private final LinearLayoutCompat indicatorList;
    /**
     * Views currently attached, keyed by pager position; instantiateItem adds entries and
     * destroyItem drops them.
     */
    protected SparseArray<View> views = new SparseArray<>();
    /**
     * Most recent call returned by an endpoint, passed back into the next callData.
     */
    private Call call;

    public DashboardAdapter(PrivateActivity privateActivity, Config app, int maxValue, AutoScrollViewPager viewPager, LinearLayoutCompat indicatorList) {
        this.privateActivity = privateActivity;
        this.app = app;
        DashboardConfig config = new DashboardConfig(privateActivity);
        listOfStudentCard = config.getEndpointDashboardHeader();
        listData = config.getEndpointDashboardCard();
        this.viewPager = viewPager;
        this.maxValue = maxValue;
        // Pages per loop, recovered from maxValue. For example, 4000 gives 4 (the header plus
        // three cards), while a maxValue of 1 gives 0, which instantiateItem treats as the header
        // every time.
        count = maxValue / 1000;
        this.indicatorList = indicatorList;
    }

    @Override
    public int getCount() {
        return maxValue;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual position to a page index; with three cards (count 4), position 4005
        // gives 1, the first card, and 4008 gives 0, the header.
        int positionMod = 0;
        if (count > 0) {
            positionMod = position % count;
        }
        if (privateActivity != null) {
            // Finds the fragment currently shown by the activity's main pager, to pass as the host
            // for callData.
            int positionFragment = privateActivity.getViewPager().getCurrentItem();
            MelvonorFragmentStatePagerAdapter adapter = (MelvonorFragmentStatePagerAdapter) privateActivity.getViewPager().getAdapter();
            Fragment fragment = null;
            if (adapter != null) {
                fragment = adapter.getFragment(positionFragment);
            }
            List<Fragment> listOfFragments = privateActivity.getSupportFragmentManager().getFragments();
            // Whenever the fragment manager holds a non-null fragment, the first such fragment
            // replaces the one found through the adapter.
            for (Fragment fragmentItem : listOfFragments) {
                if (fragmentItem != null) {
                    fragment = fragmentItem;
                    break;
                }
            }
            View view;
            if (positionMod == 0) {
                view = View.inflate(container.getContext(), R.layout.row_dashboard, null);

                // With one header endpoint, the first item container and the second title are
                // hidden; with two or fewer, the second container and its progress bar are hidden.
                view.findViewById(R.id.dashboard_first_item_container).setVisibility(listOfStudentCard.size() == 1 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.dashboard_seconde_item_container).setVisibility(listOfStudentCard.size() <= 2 ? View.GONE : View.VISIBLE);

                view.findViewById(R.id.dashboard_second_item_title).setVisibility(listOfStudentCard.size() == 1 ? View.GONE : View.VISIBLE);
                view.findViewById(R.id.progressBar_second_item).setVisibility(listOfStudentCard.size() <= 2 ? View.GONE : View.VISIBLE);

                for (Endpoint<?> endpointStudentCard : listOfStudentCard) {
                    // Non-header endpoints show cached data before requesting fresh data; the
                    // header endpoint draws itself inside callData alone.
                    if (!(endpointStudentCard instanceof DashboardEndpointHeader)) {
                        endpointStudentCard.callCachedData(view);
                    }
                    this.call = endpointStudentCard.callData(view, app, fragment, this.call);
                }
            } else {
                view = View.inflate(container.getContext(), R.layout.row_dashboard_card, null);
                DashboardConfig config = new DashboardConfig(view.getContext());
                // Tags the card view with the tab position whose name matches this card's endpoint
                // name.
                view.setTag(config.getPositionTab(listData.get(positionMod - 1).getName(view.getContext()), view.getContext()));
                call = listData.get(positionMod - 1).callData(view, app, fragment, call);
            }
            container.addView(view);
            views.put(position, view);
            return view;
        } else {
            // Without an activity, a blank card layout is returned; it is not added to the
            // container or recorded in views.
            return View.inflate(container.getContext(), R.layout.row_dashboard_card, null);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
        // reusing existing pages.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the current item to a page index for the dots and title, then jumps to the
        // selected position without animation.
        updateIndicators(viewPager.getCurrentItem() % count, privateActivity);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the indicator row from scratch, with one dot per page: the checked dot is opaque
     * and the rest are at half alpha. Sets the toolbar title to the dashboard label for the
     * header, or to the card's endpoint name otherwise.
     */
    private void updateIndicators(int checked, PrivateActivity privateActivity) {
        indicatorList.removeAllViews();
        if (checked == 0) {
            privateActivity.getToolbar().setTitle(privateActivity.getResources().getString(R.string.action_dashboard));
        } else {
            privateActivity.getToolbar().setTitle(listData.get(checked - 1).getName(privateActivity.getApplicationContext()));
        }
        try {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(privateActivity);
                imageView.setImageResource(R.drawable.indicator);
                imageView.setAlpha(i == checked ? 1f : .5f);

                // Each dot is a square sized by item_horizontal_margin, with item_padding_content
                // as the margin on every side.
                LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_horizontal_margin),
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_horizontal_margin));

                params.setMargins(
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content),
                        privateActivity.getResources().getDimensionPixelOffset(R.dimen.item_padding_content));
                imageView.setLayoutParams(params);

                indicatorList.addView(imageView);
            }
        } catch (NullPointerException e) {
            // A null pointer while building the dots is only logged, so any dots already added
            // stay in place.
            e.printStackTrace();
        }
    }
}
