/*
 * Gives typed access to the row_notification layout: five text views and one image view under a
 * CardView root. The inflate overloads produce the root and pass it to bind. bind resolves the six
 * ids one by one and either returns a complete instance or throws for the first id it cannot find,
 * so fields are never left null.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowNotificationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView notificationCenterDate;

  @NonNull
  public final AppCompatTextView notificationCenterDescription;

  @NonNull
  public final AppCompatTextView notificationCenterHour;

  @NonNull
  public final AppCompatTextView notificationCenterTitle;

  @NonNull
  public final AppCompatTextView notificationCenterType;

  @NonNull
  public final AppCompatImageView notificationCenterTypeIcon;

  /**
   * Only bind calls this constructor, after each view has been found.
   */
  private RowNotificationBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView notificationCenterDate,
      @NonNull AppCompatTextView notificationCenterDescription,
      @NonNull AppCompatTextView notificationCenterHour,
      @NonNull AppCompatTextView notificationCenterTitle,
      @NonNull AppCompatTextView notificationCenterType,
      @NonNull AppCompatImageView notificationCenterTypeIcon) {
    this.rootView = rootView;
    this.notificationCenterDate = notificationCenterDate;
    this.notificationCenterDescription = notificationCenterDescription;
    this.notificationCenterHour = notificationCenterHour;
    this.notificationCenterTitle = notificationCenterTitle;
    this.notificationCenterType = notificationCenterType;
    this.notificationCenterTypeIcon = notificationCenterTypeIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be generated for the root; attachToRoot stays
    // false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.row_notification, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The six lookups follow the alphabetical order of the id names, which decides which id is
      // named when several are missing.
      id = R.id.notification_center_date;
      AppCompatTextView notificationCenterDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterDate == null) {
        break missingId;
      }

      id = R.id.notification_center_description;
      AppCompatTextView notificationCenterDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterDescription == null) {
        break missingId;
      }

      id = R.id.notification_center_hour;
      AppCompatTextView notificationCenterHour = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterHour == null) {
        break missingId;
      }

      id = R.id.notification_center_title;
      AppCompatTextView notificationCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterTitle == null) {
        break missingId;
      }

      id = R.id.notification_center_type;
      AppCompatTextView notificationCenterType = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterType == null) {
        break missingId;
      }

      id = R.id.notification_center_type_icon;
      // The icon is an AppCompatImageView; if the view with this id is of another class, the
      // inferred cast throws ClassCastException instead of breaking out.
      AppCompatImageView notificationCenterTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationCenterTypeIcon == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root itself must be a CardView
      // for the cast to succeed.
      return new RowNotificationBinding((CardView) rootView, notificationCenterDate,
          notificationCenterDescription, notificationCenterHour, notificationCenterTitle,
          notificationCenterType, notificationCenterTypeIcon);
    }
    // Example: with notification_center_hour absent, id still holds R.id.notification_center_hour
    // here and its resource name ends in id/notification_center_hour.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
