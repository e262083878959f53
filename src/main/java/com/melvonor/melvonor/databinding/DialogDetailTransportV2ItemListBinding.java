/*
 * Binds one row of the dialog_detail_transport_v2_item_list layout: a LinearLayoutCompat root
 * holding a single MaterialTextView. bind finds that text view by id and throws
 * NullPointerException with its resource name when it is absent; inflate creates the row and
 * delegates to bind.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class DialogDetailTransportV2ItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView transportDetailTextItemList;

  private DialogDetailTransportV2ItemListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView transportDetailTextItemList) {
    this.rootView = rootView;
    this.transportDetailTextItemList = transportDetailTextItemList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailTransportV2ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailTransportV2ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the row take layout parameters from its container
    // while leaving attachment to the caller.
    View root = inflater.inflate(R.layout.dialog_detail_transport_v2_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailTransportV2ItemListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With only one lookup, a break here always means transport_detail_text_item_list was not
    // found under the row.
    missingId: {
      id = R.id.transport_detail_text_item_list;
      MaterialTextView transportDetailTextItemList = ViewBindings.findChildViewById(rootView, id);
      if (transportDetailTextItemList == null) {
        break missingId;
      }

      // rootView must be a LinearLayoutCompat; any other root type throws ClassCastException.
      return new DialogDetailTransportV2ItemListBinding((LinearLayoutCompat) rootView,
          transportDetailTextItemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
