/*
 * Binds the dayview_event_layout card, whose root is a CardView, to its two text views and two
 * image views. inflate builds the views and hands the root to bind. bind checks content,
 * image_planning, link_visio and title in that order, stopping at the first one absent from the
 * tree. A successful bind yields a binding whose final fields stay fixed for its lifetime; a
 * failed one throws NullPointerException carrying the resource name of the missing id.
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

public final class DayviewEventLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView imagePlanning;

  @NonNull
  public final AppCompatImageView linkVisio;

  @NonNull
  public final AppCompatTextView title;

  private DayviewEventLayoutBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageView imagePlanning,
      @NonNull AppCompatImageView linkVisio, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imagePlanning = imagePlanning;
    this.linkVisio = linkVisio;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DayviewEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a root with no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayviewEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dayview_event_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayviewEventLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order decides the error message: if both image_planning and title are absent, the message
    // names image_planning because it is checked first and the title lookup never runs.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image_planning;
      AppCompatImageView imagePlanning = ViewBindings.findChildViewById(rootView, id);
      if (imagePlanning == null) {
        break missingId;
      }

      id = R.id.link_visio;
      AppCompatImageView linkVisio = ViewBindings.findChildViewById(rootView, id);
      if (linkVisio == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView, so bind only accepts a
      // root of that type.
      return new DayviewEventLayoutBinding((CardView) rootView, content, imagePlanning, linkVisio,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
