/*
 * Supplies one GradesFragment per pager page and passes each one the semester list of the matching
 * year through a Bundle. It remembers each fragment it builds by position, so getFragment can
 * return that fragment later.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvonor.melvonor.MelvonorFragmentStatePagerAdapter;
import com.melvonor.melvonor.endpoint.grades.GradesFragment;

import java.io.Serializable;
import java.util.List;

public class GradesPagerAdapter extends MelvonorFragmentStatePagerAdapter {

    private int numPage;
    private List<GradesResponse> grades;

    private Fragment fragment;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public GradesPagerAdapter(FragmentManager fm, int numPage, List<GradesResponse> grades) {
        super(fm);
        this.numPage = numPage;
        this.grades = grades;
    }

    @Override
    public Fragment getItem(int position) {
        //Bundle carrying the semesters of the page
        Bundle bundle = new Bundle();
        // With no years, every page gets the empty list and shows its no-grades message.
        // Otherwise, position must be below grades.size().
        if (grades.isEmpty()) {
            bundle.putSerializable("content", (Serializable) grades);
        } else {
            bundle.putSerializable("content", (Serializable) grades.get(position).getData());
        }
        fragment = GradesFragment.newInstance(bundle);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the constructor, not from the size of grades.
        return numPage;
    }

    @Override
    public Fragment getFragment(int position) {
        // Returns the fragment built by getItem for this position, or a blank Fragment if none has
        // been built yet.
        Fragment built = fragments.get(position);
        return null == built ? new Fragment() : built;
    }
}
