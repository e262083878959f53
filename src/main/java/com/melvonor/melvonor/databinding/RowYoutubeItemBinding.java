/*
 * Gives typed access to the eight child views of the row_youtube_item layout, rooted in a
 * CardView. Both inflate overloads end in bind. bind finds each child by id in alphabetical order
 * of their names and builds the instance only if all eight are present. Otherwise it throws,
 * naming the first missing id, so the public fields are never null.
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

public final class RowYoutubeItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayoutCompat found by its own id, separate from youtube_viewcount; both are required.
   */
  @NonNull
  public final LinearLayoutCompat linearViewcount;

  @NonNull
  public final AppCompatTextView youtubeContent;

  @NonNull
  public final AppCompatImageView youtubePicture;

  @NonNull
  public final AppCompatTextView youtubeStart;

  @NonNull
  public final AppCompatTextView youtubeTitle;

  @NonNull
  public final AppCompatTextView youtubeType;

  @NonNull
  public final AppCompatTextView youtubeUrl;

  @NonNull
  public final AppCompatTextView youtubeViewcount;

  /**
   * Private; bind passes every view only after it has been found.
   */
  private RowYoutubeItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayoutCompat linearViewcount, @NonNull AppCompatTextView youtubeContent,
      @NonNull AppCompatImageView youtubePicture, @NonNull AppCompatTextView youtubeStart,
      @NonNull AppCompatTextView youtubeTitle, @NonNull AppCompatTextView youtubeType,
      @NonNull AppCompatTextView youtubeUrl, @NonNull AppCompatTextView youtubeViewcount) {
    this.rootView = rootView;
    this.linearViewcount = linearViewcount;
    this.youtubeContent = youtubeContent;
    this.youtubePicture = youtubePicture;
    this.youtubeStart = youtubeStart;
    this.youtubeTitle = youtubeTitle;
    this.youtubeType = youtubeType;
    this.youtubeUrl = youtubeUrl;
    this.youtubeViewcount = youtubeViewcount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowYoutubeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowYoutubeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the inflated root; passing the parent only lets the
    // inflater build layout params for it.
    View root = inflater.inflate(R.layout.row_youtube_item, parent, false);
    if (attachToParent) {
      // NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowYoutubeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // linear_viewcount sorts first, so it is the id reported when it is missing along with any
      // other view.
      id = R.id.linear_viewcount;
      LinearLayoutCompat linearViewcount = ViewBindings.findChildViewById(rootView, id);
      if (linearViewcount == null) {
        break missingId;
      }

      id = R.id.youtube_content;
      AppCompatTextView youtubeContent = ViewBindings.findChildViewById(rootView, id);
      if (youtubeContent == null) {
        break missingId;
      }

      id = R.id.youtube_picture;
      AppCompatImageView youtubePicture = ViewBindings.findChildViewById(rootView, id);
      if (youtubePicture == null) {
        break missingId;
      }

      id = R.id.youtube_start;
      AppCompatTextView youtubeStart = ViewBindings.findChildViewById(rootView, id);
      if (youtubeStart == null) {
        break missingId;
      }

      id = R.id.youtube_title;
      AppCompatTextView youtubeTitle = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTitle == null) {
        break missingId;
      }

      id = R.id.youtube_type;
      AppCompatTextView youtubeType = ViewBindings.findChildViewById(rootView, id);
      if (youtubeType == null) {
        break missingId;
      }

      id = R.id.youtube_url;
      AppCompatTextView youtubeUrl = ViewBindings.findChildViewById(rootView, id);
      if (youtubeUrl == null) {
        break missingId;
      }

      id = R.id.youtube_viewcount;
      AppCompatTextView youtubeViewcount = ViewBindings.findChildViewById(rootView, id);
      if (youtubeViewcount == null) {
        break missingId;
      }

      // Runs only once all eight lookups succeeded; the cast requires the layout root to be a
      // CardView.
      return new RowYoutubeItemBinding((CardView) rootView, linearViewcount, youtubeContent,
          youtubePicture, youtubeStart, youtubeTitle, youtubeType, youtubeUrl, youtubeViewcount);
    }
    // For example, if only youtube_url is missing, id still holds R.id.youtube_url and its
    // package:id/youtube_url name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException rather than a null return, so callers never
    // get a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
