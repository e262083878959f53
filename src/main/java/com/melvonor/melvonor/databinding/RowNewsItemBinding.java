/*
 * Gives typed access to the eight child views of the row_news_item layout, rooted in a CardView.
 * inflate inflates the layout and hands the root to bind. bind finds each child by id and builds
 * the instance only when all eight exist; otherwise it throws, naming the first id it could not
 * find.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowNewsItemBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot typed as CardView, the layout's root element.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout dataNews;

  @NonNull
  public final AppCompatImageView newsBigPicture;

  @NonNull
  public final AppCompatTextView newsContent;

  @NonNull
  public final AppCompatImageView newsPicture;

  @NonNull
  public final AppCompatButton newsShare;

  @NonNull
  public final AppCompatTextView newsStart;

  @NonNull
  public final AppCompatTextView newsTitle;

  @NonNull
  public final LinearLayoutCompat titleDateNews;

  /**
   * Private, so bind is the only way in and every argument has already been checked for null.
   */
  private RowNewsItemBinding(@NonNull CardView rootView, @NonNull ConstraintLayout dataNews,
      @NonNull AppCompatImageView newsBigPicture, @NonNull AppCompatTextView newsContent,
      @NonNull AppCompatImageView newsPicture, @NonNull AppCompatButton newsShare,
      @NonNull AppCompatTextView newsStart, @NonNull AppCompatTextView newsTitle,
      @NonNull LinearLayoutCompat titleDateNews) {
    this.rootView = rootView;
    this.dataNews = dataNews;
    this.newsBigPicture = newsBigPicture;
    this.newsContent = newsContent;
    this.newsPicture = newsPicture;
    this.newsShare = newsShare;
    this.newsStart = newsStart;
    this.newsTitle = newsTitle;
    this.titleDateNews = titleDateNews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is fixed at false; adding to
    // the parent is done by hand just after.
    View root = inflater.inflate(R.layout.row_news_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNewsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names; with news_share and news_title both
      // missing, news_share is the one reported.
      id = R.id.data_news;
      // findChildViewById infers its return type, so a view with this id but of another class
      // throws ClassCastException here instead of reaching the break.
      ConstraintLayout dataNews = ViewBindings.findChildViewById(rootView, id);
      if (dataNews == null) {
        break missingId;
      }

      id = R.id.news_big_picture;
      AppCompatImageView newsBigPicture = ViewBindings.findChildViewById(rootView, id);
      if (newsBigPicture == null) {
        break missingId;
      }

      id = R.id.news_content;
      AppCompatTextView newsContent = ViewBindings.findChildViewById(rootView, id);
      if (newsContent == null) {
        break missingId;
      }

      id = R.id.news_picture;
      AppCompatImageView newsPicture = ViewBindings.findChildViewById(rootView, id);
      if (newsPicture == null) {
        break missingId;
      }

      id = R.id.news_share;
      AppCompatButton newsShare = ViewBindings.findChildViewById(rootView, id);
      if (newsShare == null) {
        break missingId;
      }

      id = R.id.news_start;
      AppCompatTextView newsStart = ViewBindings.findChildViewById(rootView, id);
      if (newsStart == null) {
        break missingId;
      }

      id = R.id.news_title;
      AppCompatTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.title_date_news;
      LinearLayoutCompat titleDateNews = ViewBindings.findChildViewById(rootView, id);
      if (titleDateNews == null) {
        break missingId;
      }

      // The root passed to bind must itself be a CardView, or this cast throws ClassCastException.
      return new RowNewsItemBinding((CardView) rootView, dataNews, newsBigPicture, newsContent,
          newsPicture, newsShare, newsStart, newsTitle, titleDateNews);
    }
    // getResourceName gives the full package:id/entry name so the message identifies the layout
    // child, not just an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
