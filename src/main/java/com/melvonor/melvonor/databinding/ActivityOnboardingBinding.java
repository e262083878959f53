/*
 * Binds the activity_onboarding layout, whose root is a ConstraintLayout, to three buttons, a
 * pager and a page indicator. inflate parses the layout and passes its root to bind, which finds
 * each child by id in alphabetical id order. bind creates the binding only when all five exist;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.onboarding.view.OnBoardingViewPager;
import com.melvonor.melvonor.onboarding.view.PagingIndicator;
import com.google.android.material.button.MaterialButton;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  /**
   * bind assigns whatever view carries each id to the OnBoardingViewPager and PagingIndicator
   * types, so a view of another class fails with a ClassCastException.
   */
  @NonNull
  public final OnBoardingViewPager container;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final PagingIndicator pageIndicator;

  @NonNull
  public final MaterialButton prevButton;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull OnBoardingViewPager container,
      @NonNull MaterialButton nextButton, @NonNull PagingIndicator pageIndicator,
      @NonNull MaterialButton prevButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.prevButton = prevButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. parent must be non-null
    // whenever attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Example: if container is absent, the close_button lookup passes and id is R.id.container
      // at the break. The message then ends with that id's resource name.
      id = R.id.container;
      OnBoardingViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PagingIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.prev_button;
      MaterialButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, closeButton, container,
          nextButton, pageIndicator, prevButton);
    }
    // getResourceName converts the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
