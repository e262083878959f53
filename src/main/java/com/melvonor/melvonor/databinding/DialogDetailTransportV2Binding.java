/*
 * Binds the dialog_detail_transport_v2 card to its contact list, departure and destination text
 * views, map button, title barrier, title text and icon area. bind looks up nine children by id in
 * declaration order. For the icon, it wraps the found view in a nested TransportIconBinding, so
 * callers reach the icon's own children through transportDetailTitleIcon. Any missing id aborts
 * the whole bind with a NullPointerException naming that id, so no partly filled binding is
 * returned. inflate always routes through bind, so inflating and binding an existing view fail the
 * same way.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class DialogDetailTransportV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ListView detailDirectoryListContact;

  @NonNull
  public final MaterialTextView transportDetailDepartureTextview;

  @NonNull
  public final MaterialTextView transportDetailDestinationNameTextview;

  @NonNull
  public final MaterialTextView transportDetailDestinationTextview;

  @NonNull
  public final MaterialButton transportDetailMapButton;

  /**
   * Held as a view reference even though a Barrier only positions siblings inside a
   * ConstraintLayout and draws nothing itself.
   */
  @NonNull
  public final Barrier transportDetailTitleBarrier;

  /**
   * Holds a nested binding built by TransportIconBinding.bind on the view found under
   * transport_detail_title_icon, rather than that view itself.
   */
  @NonNull
  public final TransportIconBinding transportDetailTitleIcon;

  @NonNull
  public final FrameLayout transportDetailTitleIconContainer;

  @NonNull
  public final MaterialTextView transportDetailTitleTextview;

  private DialogDetailTransportV2Binding(@NonNull CardView rootView,
      @NonNull ListView detailDirectoryListContact,
      @NonNull MaterialTextView transportDetailDepartureTextview,
      @NonNull MaterialTextView transportDetailDestinationNameTextview,
      @NonNull MaterialTextView transportDetailDestinationTextview,
      @NonNull MaterialButton transportDetailMapButton, @NonNull Barrier transportDetailTitleBarrier,
      @NonNull TransportIconBinding transportDetailTitleIcon,
      @NonNull FrameLayout transportDetailTitleIconContainer,
      @NonNull MaterialTextView transportDetailTitleTextview) {
    this.rootView = rootView;
    this.detailDirectoryListContact = detailDirectoryListContact;
    this.transportDetailDepartureTextview = transportDetailDepartureTextview;
    this.transportDetailDestinationNameTextview = transportDetailDestinationNameTextview;
    this.transportDetailDestinationTextview = transportDetailDestinationTextview;
    this.transportDetailMapButton = transportDetailMapButton;
    this.transportDetailTitleBarrier = transportDetailTitleBarrier;
    this.transportDetailTitleIcon = transportDetailTitleIcon;
    this.transportDetailTitleIconContainer = transportDetailTitleIconContainer;
    this.transportDetailTitleTextview = transportDetailTitleTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailTransportV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailTransportV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then optionally adding keeps a single bind path; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_detail_transport_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailTransportV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step overwrites id before its lookup, so on a break id names exactly the view that
    // failed; e.g. if the map button is absent, the first four lookups succeed and the message
    // names transport_detail_map_button.
    missingId: {
      id = R.id.detail_directory_list_contact;
      ListView detailDirectoryListContact = ViewBindings.findChildViewById(rootView, id);
      if (detailDirectoryListContact == null) {
        break missingId;
      }

      id = R.id.transport_detail_departure_textview;
      MaterialTextView transportDetailDepartureTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailDepartureTextview == null) {
        break missingId;
      }

      id = R.id.transport_detail_destination_name_textview;
      MaterialTextView transportDetailDestinationNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailDestinationNameTextview == null) {
        break missingId;
      }

      id = R.id.transport_detail_destination_textview;
      MaterialTextView transportDetailDestinationTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailDestinationTextview == null) {
        break missingId;
      }

      id = R.id.transport_detail_map_button;
      MaterialButton transportDetailMapButton = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailMapButton == null) {
        break missingId;
      }

      id = R.id.transport_detail_title_barrier;
      Barrier transportDetailTitleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailTitleBarrier == null) {
        break missingId;
      }

      id = R.id.transport_detail_title_icon;
      // Typed as plain View because only the nested binding uses it; a null here breaks out before
      // TransportIconBinding.bind is reached.
      View transportDetailTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailTitleIcon == null) {
        break missingId;
      }
      // The nested bind works on the icon subtree; if it throws, the exception leaves this bind
      // unchanged and the lookups below are skipped.
      TransportIconBinding binding_transportDetailTitleIcon = TransportIconBinding.bind(transportDetailTitleIcon);

      id = R.id.transport_detail_title_icon_container;
      FrameLayout transportDetailTitleIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailTitleIconContainer == null) {
        break missingId;
      }

      id = R.id.transport_detail_title_textview;
      MaterialTextView transportDetailTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailTitleTextview == null) {
        break missingId;
      }

      // Arguments must follow the private constructor's parameter order; swapping two of the
      // MaterialTextView arguments would still compile yet bind the wrong views.
      return new DialogDetailTransportV2Binding((CardView) rootView, detailDirectoryListContact,
          transportDetailDepartureTextview, transportDetailDestinationNameTextview,
          transportDetailDestinationTextview, transportDetailMapButton, transportDetailTitleBarrier,
          binding_transportDetailTitleIcon, transportDetailTitleIconContainer,
          transportDetailTitleTextview);
    }
    // The name comes from the root's Resources, so it reads in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
