/*
 * Binds the transport_station_item_row layout: a ConstraintLayout with a label container, a
 * destination name text view and an included transport_icon layout. bind finds the two direct
 * views by id. It then finds the include's root under its own id and hands it to
 * TransportIconBinding.bind, storing that nested binding instead of a plain view. Any id missing
 * from this layout is reported by name in a NullPointerException. A failure inside the nested bind
 * is thrown from there and names the icon's id instead.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class TransportStationItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat transportStationDestinationLabelLinearlayout;

  @NonNull
  public final MaterialTextView transportStationDestinationNameTextview;

  /**
   * A nested binding rather than a view. Its getRoot is the included layout's root, and its fields
   * reach the icon's four child views.
   */
  @NonNull
  public final TransportIconBinding transportStationItemRowShapableimageview;

  private TransportStationItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat transportStationDestinationLabelLinearlayout,
      @NonNull MaterialTextView transportStationDestinationNameTextview,
      @NonNull TransportIconBinding transportStationItemRowShapableimageview) {
    this.rootView = rootView;
    this.transportStationDestinationLabelLinearlayout = transportStationDestinationLabelLinearlayout;
    this.transportStationDestinationNameTextview = transportStationDestinationNameTextview;
    this.transportStationItemRowShapableimageview = transportStationItemRowShapableimageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportStationItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportStationItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating so that bind receives it and not the parent.
    // Pass a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.transport_station_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportStationItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.transport_station_destination_label_linearlayout;
      LinearLayoutCompat transportStationDestinationLabelLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (transportStationDestinationLabelLinearlayout == null) {
        break missingId;
      }

      id = R.id.transport_station_destination_name_textview;
      MaterialTextView transportStationDestinationNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportStationDestinationNameTextview == null) {
        break missingId;
      }

      id = R.id.transport_station_item_row_shapableimageview;
      // Typed only as View because the nested bind checks the concrete type when it casts the view
      // to ConstraintLayout.
      View transportStationItemRowShapableimageview = ViewBindings.findChildViewById(rootView, id);
      if (transportStationItemRowShapableimageview == null) {
        break missingId;
      }
      // Runs only after the include's root is found. If one of the icon's views is missing, the
      // NullPointerException comes from TransportIconBinding.bind, and this method's own error
      // path is not used.
      TransportIconBinding binding_transportStationItemRowShapableimageview = TransportIconBinding.bind(transportStationItemRowShapableimageview);

      return new TransportStationItemRowBinding((ConstraintLayout) rootView,
          transportStationDestinationLabelLinearlayout, transportStationDestinationNameTextview,
          binding_transportStationItemRowShapableimageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
