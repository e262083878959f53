/*
 * Binds the transport_time_label layout, a MaterialCardView wrapping one MaterialTextView. inflate
 * passes the new root to bind. bind looks up the text view by id and either builds the object or
 * throws a NullPointerException naming the missing id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class TransportTimeLabelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView transportTimeMaterialtextview;

  private TransportTimeLabelBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView transportTimeMaterialtextview) {
    this.rootView = rootView;
    this.transportTimeMaterialtextview = transportTimeMaterialtextview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportTimeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportTimeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the card itself. The card is added to the parent
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.transport_time_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportTimeLabelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // With a single lookup, any break means the text view is absent, and id still holds its id for
    // the message.
    missingId: {
      id = R.id.transport_time_materialtextview;
      MaterialTextView transportTimeMaterialtextview = ViewBindings.findChildViewById(rootView, id);
      if (transportTimeMaterialtextview == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here.
      return new TransportTimeLabelBinding((MaterialCardView) rootView,
          transportTimeMaterialtextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
