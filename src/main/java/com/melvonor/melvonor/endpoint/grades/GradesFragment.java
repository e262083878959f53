/*
 * Shows one page of grades. The pager hands this fragment a serialized list of semesters under the
 * "content" key, onCreate reads that list, and onCreateView binds it to a RecyclerView through
 * GradesAdapter. When the list is empty, the page switches to a single message row. Once the list
 * is shown, pull-to-refresh is turned off. A Countly view is recorded when the page becomes
 * visible, and the snackbar held by GradesEndpoint is dismissed when the view is torn down.
 */
package com.melvonor.melvonor.endpoint.grades;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.grades.adapter.Data;
import com.melvonor.melvonor.endpoint.grades.adapter.GradesAdapter;
import com.melvonor.melvonor.utils.Tools;

import java.util.List;

import ly.count.android.sdk.Countly;

public class GradesFragment extends Fragment {

    private static final String TAG = "GradesFragment";

    private List<Data> grades;

    public GradesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments set here are kept when the fragment is re-created, so the grade list is read back
     * from them in onCreate rather than passed through a constructor.
     */
    public static GradesFragment newInstance(Bundle bundle) {
        GradesFragment fragment = new GradesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Records the view half a second later. The isAdded check guards getString, which
            // needs the fragment to still be attached when the delayed task runs.
            new Handler().postDelayed(() -> {
                if (isAdded()) {
                    Countly.sharedInstance().views().recordView(getString(R.string.countly_grades_year));
                }
            }, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "content" key matches what GradesPagerAdapter puts in the bundle, and the cast
            // to List<Data> is unchecked.
            grades = (List<Data>) getArguments().getSerializable("content");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        // layout main
        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            GradesAdapter adapter;

            // An empty list gets the message-mode adapter, so the page shows the no_grades text as
            // its only row instead of staying blank.
            if (!grades.isEmpty()) {
                adapter = new GradesAdapter(grades);
            } else {
                adapter = new GradesAdapter(grades,Tools.ON_FAILURE, getString(R.string.no_grades));
            }

            recyclerView.setAdapter(adapter);
            Log.d(TAG, "adapting");
            // Posted so it runs from the view's message queue after this method returns, leaving
            // the page with no spinner and no swipe-to-refresh gesture.
            swipeRefreshLayout.post(() -> {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (GradesEndpoint.snackbar != null) {
            GradesEndpoint.snackbar.dismiss();
        }
    }

}
