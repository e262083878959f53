/*
 * Gives typed access to the ten child views of the row_twitter_item layout under a CardView root:
 * eight text views, one image view and one button. The two inflate overloads create the root and
 * pass it to bind, the only caller of the private constructor. bind looks the ten ids up in
 * alphabetical order of their names. It stops at the first one that is absent and throws with its
 * resource name, so a returned instance always has every field set.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowTwitterItemBinding implements ViewBinding {
  /**
   * Private and final; getRoot returns this same instance typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView twitterContent;

  @NonNull
  public final AppCompatTextView twitterEntityUrl;

  @NonNull
  public final AppCompatTextView twitterFavoriteCount;

  @NonNull
  public final AppCompatButton twitterMore;

  @NonNull
  public final AppCompatImageView twitterPicture;

  @NonNull
  public final AppCompatTextView twitterRetweetCount;

  @NonNull
  public final AppCompatTextView twitterStart;

  @NonNull
  public final AppCompatTextView twitterTitle;

  @NonNull
  public final AppCompatTextView twitterType;

  @NonNull
  public final AppCompatTextView twitterUrl;

  /**
   * Takes eleven views, the root plus ten children, in the same order as the fields are declared.
   */
  private RowTwitterItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView twitterContent, @NonNull AppCompatTextView twitterEntityUrl,
      @NonNull AppCompatTextView twitterFavoriteCount, @NonNull AppCompatButton twitterMore,
      @NonNull AppCompatImageView twitterPicture, @NonNull AppCompatTextView twitterRetweetCount,
      @NonNull AppCompatTextView twitterStart, @NonNull AppCompatTextView twitterTitle,
      @NonNull AppCompatTextView twitterType, @NonNull AppCompatTextView twitterUrl) {
    this.rootView = rootView;
    this.twitterContent = twitterContent;
    this.twitterEntityUrl = twitterEntityUrl;
    this.twitterFavoriteCount = twitterFavoriteCount;
    this.twitterMore = twitterMore;
    this.twitterPicture = twitterPicture;
    this.twitterRetweetCount = twitterRetweetCount;
    this.twitterStart = twitterStart;
    this.twitterTitle = twitterTitle;
    this.twitterType = twitterType;
    this.twitterUrl = twitterUrl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTwitterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTwitterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if any, is used only to generate layout params; attachToRoot is false so the
    // return is the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.row_twitter_item, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before bind; it needs a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTwitterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With twitter_content present but twitter_entity_url missing, the second check breaks and
      // id holds R.id.twitter_entity_url.
      id = R.id.twitter_content;
      AppCompatTextView twitterContent = ViewBindings.findChildViewById(rootView, id);
      if (twitterContent == null) {
        break missingId;
      }

      id = R.id.twitter_entity_url;
      AppCompatTextView twitterEntityUrl = ViewBindings.findChildViewById(rootView, id);
      if (twitterEntityUrl == null) {
        break missingId;
      }

      id = R.id.twitter_favorite_count;
      AppCompatTextView twitterFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (twitterFavoriteCount == null) {
        break missingId;
      }

      id = R.id.twitter_more;
      // The only button in this layout; as with each lookup, a view of the wrong class under this
      // id throws ClassCastException at the assignment.
      AppCompatButton twitterMore = ViewBindings.findChildViewById(rootView, id);
      if (twitterMore == null) {
        break missingId;
      }

      id = R.id.twitter_picture;
      AppCompatImageView twitterPicture = ViewBindings.findChildViewById(rootView, id);
      if (twitterPicture == null) {
        break missingId;
      }

      id = R.id.twitter_retweet_count;
      AppCompatTextView twitterRetweetCount = ViewBindings.findChildViewById(rootView, id);
      if (twitterRetweetCount == null) {
        break missingId;
      }

      id = R.id.twitter_start;
      AppCompatTextView twitterStart = ViewBindings.findChildViewById(rootView, id);
      if (twitterStart == null) {
        break missingId;
      }

      id = R.id.twitter_title;
      AppCompatTextView twitterTitle = ViewBindings.findChildViewById(rootView, id);
      if (twitterTitle == null) {
        break missingId;
      }

      id = R.id.twitter_type;
      AppCompatTextView twitterType = ViewBindings.findChildViewById(rootView, id);
      if (twitterType == null) {
        break missingId;
      }

      id = R.id.twitter_url;
      AppCompatTextView twitterUrl = ViewBindings.findChildViewById(rootView, id);
      if (twitterUrl == null) {
        break missingId;
      }

      // The root must be a CardView; another root type throws ClassCastException here even when
      // every child was found.
      return new RowTwitterItemBinding((CardView) rootView, twitterContent, twitterEntityUrl,
          twitterFavoriteCount, twitterMore, twitterPicture, twitterRetweetCount, twitterStart,
          twitterTitle, twitterType, twitterUrl);
    }
    // Runs only after a break; the full resource name makes the failing id readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
