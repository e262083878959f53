/*
 * Binds the fragment_transport_v2 layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerView and a MaterialButton. The inflate overloads inflate the layout and forward the root
 * to bind. bind looks up the two children and casts the root. It returns an instance in which
 * swipeToRefresh and the root are the same view, or throws naming the first missing id.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentTransportV2Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a separate child: bind fills it with the root cast, so it equals getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final MaterialButton transportV2CampusDialogSelectorDialog;

  private FragmentTransportV2Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull MaterialButton transportV2CampusDialogSelectorDialog) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
    this.transportV2CampusDialogSelectorDialog = transportV2CampusDialogSelectorDialog;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransportV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransportV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The addView below attaches the view only on request, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_transport_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransportV2Binding bind(@NonNull View rootView) {

    int id;
    // The id resource is named recyclerView in camel case, unlike the snake_case ids elsewhere in
    // this layout. It must match the layout file exactly for the lookup to succeed.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a wrong root type is reported only after
      // recyclerView is found and before the button is searched.
      SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) rootView;

      // id is reassigned here, so a null button leaves id naming
      // transport_v2_campus_dialog_selector_dialog for the error message.
      id = R.id.transport_v2_campus_dialog_selector_dialog;
      MaterialButton transportV2CampusDialogSelectorDialog = ViewBindings.findChildViewById(rootView, id);
      if (transportV2CampusDialogSelectorDialog == null) {
        break missingId;
      }

      return new FragmentTransportV2Binding((SwipeRefreshLayout) rootView, recyclerView,
          swipeToRefresh, transportV2CampusDialogSelectorDialog);
    }
    // Reached only through a break. It converts the stored id to its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
