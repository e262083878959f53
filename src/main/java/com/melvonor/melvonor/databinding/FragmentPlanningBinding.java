/*
 * Binds the fragment_planning layout, a SwipeRefreshLayout root holding a DayView. Callers inflate
 * through either overload, which ends in bind, or call bind on an existing root. bind requires the
 * day_view child and stores the root twice, as rootView and swipeToRefreshPlanning. A missing
 * day_view makes bind throw, naming its resource.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.melvonor.gouvinb.dayview.DayView;

public final class FragmentPlanningBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final DayView dayView;

  /**
   * Same object as the root returned by getRoot, filled from the cast in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshPlanning;

  private FragmentPlanningBinding(@NonNull SwipeRefreshLayout rootView, @NonNull DayView dayView,
      @NonNull SwipeRefreshLayout swipeToRefreshPlanning) {
    this.rootView = rootView;
    this.dayView = dayView;
    this.swipeToRefreshPlanning = swipeToRefreshPlanning;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is added to it below when attachToParent is
    // true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanningBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Setting id before the lookup lets the code after the block report day_view when it is
      // absent.
      id = R.id.day_view;
      DayView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      // Cast after day_view is found, so a root that is not a SwipeRefreshLayout throws
      // ClassCastException at this step.
      SwipeRefreshLayout swipeToRefreshPlanning = (SwipeRefreshLayout) rootView;

      return new FragmentPlanningBinding((SwipeRefreshLayout) rootView, dayView,
          swipeToRefreshPlanning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
