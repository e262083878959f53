/*
 * Binds the transport_station_item layout: a MaterialCardView holding two LinearLayoutCompat
 * containers, a name text view and a ConstraintLayout Barrier. inflate passes the new root to
 * bind. bind looks up the four children by id in field order and builds the object only when each
 * is found. Otherwise it reports the first missing id by resource name in a NullPointerException.
 * The root must be a MaterialCardView, since bind casts it.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class TransportStationItemBinding implements ViewBinding {
  /**
   * Held as the card itself so getRoot returns it typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayoutCompat transportStationDestinationLinearlayout;

  /**
   * A Barrier is a ConstraintLayout helper positioned by the views it references, and it draws
   * nothing itself. It is still a view found by id, so it must exist in the layout or bind fails.
   */
  @NonNull
  public final Barrier transportStationHeadlineBarrier;

  @NonNull
  public final LinearLayoutCompat transportStationIconStationLinearlayout;

  @NonNull
  public final MaterialTextView transportStationStationNameTextview;

  private TransportStationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayoutCompat transportStationDestinationLinearlayout,
      @NonNull Barrier transportStationHeadlineBarrier,
      @NonNull LinearLayoutCompat transportStationIconStationLinearlayout,
      @NonNull MaterialTextView transportStationStationNameTextview) {
    this.rootView = rootView;
    this.transportStationDestinationLinearlayout = transportStationDestinationLinearlayout;
    this.transportStationHeadlineBarrier = transportStationHeadlineBarrier;
    this.transportStationIconStationLinearlayout = transportStationIconStationLinearlayout;
    this.transportStationStationNameTextview = transportStationStationNameTextview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the root, not the parent, is handed to bind. The parent
    // only contributes layout parameters, and the root is added to it by hand when asked.
    View root = inflater.inflate(R.layout.transport_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportStationItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Reaching the end of this block means all four views exist. Any break skips the constructor,
    // with id naming the view that was absent.
    missingId: {
      id = R.id.transport_station_destination_linearlayout;
      LinearLayoutCompat transportStationDestinationLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (transportStationDestinationLinearlayout == null) {
        break missingId;
      }

      id = R.id.transport_station_headline_barrier;
      Barrier transportStationHeadlineBarrier = ViewBindings.findChildViewById(rootView, id);
      if (transportStationHeadlineBarrier == null) {
        break missingId;
      }

      id = R.id.transport_station_icon_station_linearlayout;
      LinearLayoutCompat transportStationIconStationLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (transportStationIconStationLinearlayout == null) {
        break missingId;
      }

      id = R.id.transport_station_station_name_textview;
      MaterialTextView transportStationStationNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportStationStationNameTextview == null) {
        break missingId;
      }

      return new TransportStationItemBinding((MaterialCardView) rootView,
          transportStationDestinationLinearlayout, transportStationHeadlineBarrier,
          transportStationIconStationLinearlayout, transportStationStationNameTextview);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in these resources,
    // in place of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
