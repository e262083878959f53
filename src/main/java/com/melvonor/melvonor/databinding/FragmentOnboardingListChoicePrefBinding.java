/*
 * Wraps the fragment_onboarding_list_choice_pref layout so callers reach its views through typed
 * final fields rather than repeated id lookups. Both inflate overloads end in bind, and a caller
 * holding an already inflated root can call bind directly. bind builds an instance only when all
 * six required children are found beneath the root. If any is absent it throws, naming the first
 * missing id. The fields are set once in the private constructor and never change afterwards.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentOnboardingListChoicePrefBinding implements ViewBinding {
  /**
   * Same object as constraintLayout. It stays private and is returned by getRoot, which satisfies
   * ViewBinding with the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, not a child: bind fills it from the cast of rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final ContentLoadingProgressBar contentLoader;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingListChoicePrefBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView contentContainer,
      @NonNull ContentLoadingProgressBar contentLoader, @NonNull MaterialTextView description,
      @NonNull AppCompatImageView logo, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentContainer = contentContainer;
    this.contentLoader = contentLoader;
    this.description = description;
    this.logo = logo;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingListChoicePrefBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns the root unattached, with no parent to supply its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingListChoicePrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the inflater only uses parent for layout params.
    // The addView below does the attaching, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_list_choice_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingListChoicePrefBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException before any child is checked.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    // Each step stores the id before its lookup, so a null result that breaks out leaves id naming
    // the view that failed. Lookups run in a fixed order and the first missing one is reported.
    // For example, if content_container, content_loader and description are found but logo is not,
    // id holds R.id.logo when the block exits.
    missingId: {
      id = R.id.content_container;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_loader;
      ContentLoadingProgressBar contentLoader = ViewBindings.findChildViewById(rootView, id);
      if (contentLoader == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      MaterialTextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new FragmentOnboardingListChoicePrefBinding((ConstraintLayout) rootView,
          constraintLayout, contentContainer, contentLoader, description, logo, title, type);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
