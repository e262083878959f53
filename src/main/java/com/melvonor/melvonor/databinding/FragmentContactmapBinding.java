/*
 * Binds the fragment_contactmap layout: a CoordinatorLayout root containing a fragment container
 * and a ViewPager. bind exposes the root twice, as rootView and as coordinatorMap. It then
 * resolves mapView and viewpager_contact by id, throwing a NullPointerException that names
 * whichever is missing first.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvonor.melvonor.R;

public final class FragmentContactmapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorMap;

  /**
   * A FragmentContainerView; the fragment it hosts is not reachable through this binding and must
   * be found through a fragment manager.
   */
  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final ViewPager viewpagerContact;

  private FragmentContactmapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorMap, @NonNull FragmentContainerView mapView,
      @NonNull ViewPager viewpagerContact) {
    this.rootView = rootView;
    this.coordinatorMap = coordinatorMap;
    this.mapView = mapView;
    this.viewpagerContact = viewpagerContact;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contactmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactmapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Not a lookup: the root itself is cast, so this step never breaks out and id is still
      // unassigned at this point.
      CoordinatorLayout coordinatorMap = (CoordinatorLayout) rootView;

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // If mapView was found but the pager was not, the break leaves id at viewpager_contact and
      // the message names it.
      id = R.id.viewpager_contact;
      ViewPager viewpagerContact = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerContact == null) {
        break missingId;
      }

      // The first two arguments are the same CoordinatorLayout instance.
      return new FragmentContactmapBinding((CoordinatorLayout) rootView, coordinatorMap, mapView,
          viewpagerContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
