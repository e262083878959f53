/*
 * Binds the transport_icon layout, a ConstraintLayout holding three image views and one text view.
 * inflate hands the inflated root to bind, which finds the four children by id and builds the
 * object only if all are present. TransportStationItemRowBinding also applies this bind to a view
 * it finds inside its own layout. Any layout that includes this one must therefore keep these four
 * ids and a ConstraintLayout root.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class TransportIconBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. When this binding comes from
   * TransportStationItemRowBinding, it is the view found under that row's own id rather than one
   * inflated here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView transportIconBus;

  @NonNull
  public final AppCompatImageView transportIconCircleStroke;

  @NonNull
  public final MaterialTextView transportIconMaterialtextview;

  @NonNull
  public final AppCompatImageView transportIconRerTramMetro;

  private TransportIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView transportIconBus,
      @NonNull AppCompatImageView transportIconCircleStroke,
      @NonNull MaterialTextView transportIconMaterialtextview,
      @NonNull AppCompatImageView transportIconRerTramMetro) {
    this.rootView = rootView;
    this.transportIconBus = transportIconBus;
    this.transportIconCircleStroke = transportIconCircleStroke;
    this.transportIconMaterialtextview = transportIconMaterialtextview;
    this.transportIconRerTramMetro = transportIconRerTramMetro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransportIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating so the returned root is this layout and not the parent. A
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.transport_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransportIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // The lookups run in field order, so when several views are missing only the first is named in
    // the NullPointerException.
    missingId: {
      id = R.id.transport_icon_bus;
      AppCompatImageView transportIconBus = ViewBindings.findChildViewById(rootView, id);
      if (transportIconBus == null) {
        break missingId;
      }

      id = R.id.transport_icon_circle_stroke;
      AppCompatImageView transportIconCircleStroke = ViewBindings.findChildViewById(rootView, id);
      if (transportIconCircleStroke == null) {
        break missingId;
      }

      id = R.id.transport_icon_materialtextview;
      MaterialTextView transportIconMaterialtextview = ViewBindings.findChildViewById(rootView, id);
      if (transportIconMaterialtextview == null) {
        break missingId;
      }

      id = R.id.transport_icon_rer_tram_metro;
      AppCompatImageView transportIconRerTramMetro = ViewBindings.findChildViewById(rootView, id);
      if (transportIconRerTramMetro == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups have passed.
      return new TransportIconBinding((ConstraintLayout) rootView, transportIconBus,
          transportIconCircleStroke, transportIconMaterialtextview, transportIconRerTramMetro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
