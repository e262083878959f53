/*
 * Binds the fragment_placeholder layout, whose root is a SwipeRefreshLayout wrapping a
 * RecyclerView. Both inflate overloads hand the inflated root to bind, which requires the
 * recycler_view child. bind then returns an instance whose root and swipeToRefresh fields refer to
 * the same view. A missing child makes bind throw with the id's resource name.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class FragmentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a child view: bind assigns the root cast here, so it is identical to getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentPlaceholderBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceholderBinding bind(@NonNull View rootView) {

    int id;
    // Only one child is required, so the labelled block can exit early only when recycler_view is
    // absent.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast after the lookup: a root of the wrong type is caught only once recycler_view has been
      // found.
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentPlaceholderBinding((SwipeRefreshLayout) rootView, recyclerView,
          swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
