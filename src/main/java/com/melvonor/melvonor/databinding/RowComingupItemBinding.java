/*
 * Inflates or wraps the row_comingup_item layout and hands out its linear root plus nine required
 * children: a card, five text views and three image views. The one-argument inflate delegates to
 * the three-argument form, which inflates detached, optionally attaches, and then calls bind. bind
 * looks up the children in a fixed order and stops at the first one it cannot find. It builds the
 * holder only when all nine lookups succeed, and otherwise it throws a NullPointerException naming
 * that id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

/**
 * Every public field is final and non-null once an instance exists, since the only constructor is
 * private and is reached only after every lookup in bind succeeded.
 */
public final class RowComingupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CardView comingupCard;

  @NonNull
  public final AppCompatTextView comingupEnd;

  @NonNull
  public final AppCompatTextView comingupPlace;

  @NonNull
  public final AppCompatTextView comingupStart;

  @NonNull
  public final AppCompatTextView comingupTeacher;

  @NonNull
  public final AppCompatTextView comingupTitle;

  @NonNull
  public final AppCompatImageView imagePlanning;

  @NonNull
  public final AppCompatImageView linkLms;

  @NonNull
  public final AppCompatImageView linkVisio;

  private RowComingupItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardView comingupCard, @NonNull AppCompatTextView comingupEnd,
      @NonNull AppCompatTextView comingupPlace, @NonNull AppCompatTextView comingupStart,
      @NonNull AppCompatTextView comingupTeacher, @NonNull AppCompatTextView comingupTitle,
      @NonNull AppCompatImageView imagePlanning, @NonNull AppCompatImageView linkLms,
      @NonNull AppCompatImageView linkVisio) {
    this.rootView = rootView;
    this.comingupCard = comingupCard;
    this.comingupEnd = comingupEnd;
    this.comingupPlace = comingupPlace;
    this.comingupStart = comingupStart;
    this.comingupTeacher = comingupTeacher;
    this.comingupTitle = comingupTitle;
    this.imagePlanning = imagePlanning;
    this.linkLms = linkLms;
    this.linkVisio = linkVisio;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowComingupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the returned root carries no container layout
    // params and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowComingupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching. Attaching is then done manually below,
    // and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.row_comingup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowComingupItemBinding bind(@NonNull View rootView) {
    // Holds the id currently being resolved. Because it is assigned before each search, it is the
    // id of the first missing view whenever the labeled block is left through break.
    int id;
    // The lookups run comingup_card, comingup_end, comingup_place, comingup_start,
    // comingup_teacher, comingup_title, image_planning, link_lms, link_visio. If both
    // comingup_place and link_lms were absent, only comingup_place would be reported.
    missingId: {
      id = R.id.comingup_card;
      CardView comingupCard = ViewBindings.findChildViewById(rootView, id);
      if (comingupCard == null) {
        break missingId;
      }

      id = R.id.comingup_end;
      AppCompatTextView comingupEnd = ViewBindings.findChildViewById(rootView, id);
      if (comingupEnd == null) {
        break missingId;
      }

      id = R.id.comingup_place;
      AppCompatTextView comingupPlace = ViewBindings.findChildViewById(rootView, id);
      if (comingupPlace == null) {
        break missingId;
      }

      id = R.id.comingup_start;
      AppCompatTextView comingupStart = ViewBindings.findChildViewById(rootView, id);
      if (comingupStart == null) {
        break missingId;
      }

      id = R.id.comingup_teacher;
      AppCompatTextView comingupTeacher = ViewBindings.findChildViewById(rootView, id);
      if (comingupTeacher == null) {
        break missingId;
      }

      id = R.id.comingup_title;
      AppCompatTextView comingupTitle = ViewBindings.findChildViewById(rootView, id);
      if (comingupTitle == null) {
        break missingId;
      }

      id = R.id.image_planning;
      AppCompatImageView imagePlanning = ViewBindings.findChildViewById(rootView, id);
      if (imagePlanning == null) {
        break missingId;
      }

      id = R.id.link_lms;
      AppCompatImageView linkLms = ViewBindings.findChildViewById(rootView, id);
      if (linkLms == null) {
        break missingId;
      }

      id = R.id.link_visio;
      AppCompatImageView linkVisio = ViewBindings.findChildViewById(rootView, id);
      if (linkVisio == null) {
        break missingId;
      }

      // The root is cast only here, after all nine children were found, so a root of the wrong
      // type raises ClassCastException at this point rather than before the lookups.
      return new RowComingupItemBinding((LinearLayoutCompat) rootView, comingupCard, comingupEnd,
          comingupPlace, comingupStart, comingupTeacher, comingupTitle, imagePlanning, linkLms,
          linkVisio);
    }
    // Reached only through a break. The resource name turns the numeric id into a readable
    // package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
