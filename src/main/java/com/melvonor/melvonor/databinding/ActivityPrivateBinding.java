/*
 * Wraps the activity_private layout, whose root is a DrawerLayout, together with the navigation
 * view found inside it. inflate builds the tree and delegates to bind, which checks for the one
 * required child and throws NullPointerException naming its id if it is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityPrivateBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView: the drawer is the layout's root, so bind stores one view under both
   * names.
   */
  @NonNull
  public final DrawerLayout drawerLayoutPrivate;

  @NonNull
  public final NavigationView navViewPrivate;

  private ActivityPrivateBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutPrivate, @NonNull NavigationView navViewPrivate) {
    this.rootView = rootView;
    this.drawerLayoutPrivate = drawerLayoutPrivate;
    this.navViewPrivate = navViewPrivate;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added to parent just
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast, not looked up, so a root of another type fails with ClassCastException
      // rather than the missing-id message.
      DrawerLayout drawerLayoutPrivate = (DrawerLayout) rootView;

      // nav_view_private is the only id searched for, so it is the only name the error message can
      // carry.
      id = R.id.nav_view_private;
      NavigationView navViewPrivate = ViewBindings.findChildViewById(rootView, id);
      if (navViewPrivate == null) {
        break missingId;
      }

      return new ActivityPrivateBinding((DrawerLayout) rootView, drawerLayoutPrivate,
          navViewPrivate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
