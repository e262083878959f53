/*
 * Binds the activity_notification_center layout, rooted in a LinearLayoutCompat, to its toolbar,
 * swipe-refresh container and list. inflate passes the new root to bind, which resolves the three
 * children by id in a fixed order. bind throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class ActivityNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final RecyclerView recyclerNotification;

  /**
   * The refresh layout and the RecyclerView are separate fields, each found by id under the root,
   * so bind does not depend on whether one contains the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshNotification;

  private ActivityNotificationCenterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Toolbar actionBar, @NonNull RecyclerView recyclerNotification,
      @NonNull SwipeRefreshLayout swipeToRefreshNotification) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.recyclerNotification = recyclerNotification;
    this.swipeToRefreshNotification = swipeToRefreshNotification;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one; the three-argument form
    // supplies a parent for that.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here. Attaching is done by addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup so that the message after the block can name the one
      // that failed.
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.recycler_notification;
      RecyclerView recyclerNotification = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNotification == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_notification;
      SwipeRefreshLayout swipeToRefreshNotification = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshNotification == null) {
        break missingId;
      }

      return new ActivityNotificationCenterBinding((LinearLayoutCompat) rootView, actionBar,
          recyclerNotification, swipeToRefreshNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
