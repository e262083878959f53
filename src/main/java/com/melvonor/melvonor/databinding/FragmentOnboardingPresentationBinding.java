/*
 * Gives typed access to the views of the fragment_onboarding_presentation layout. The inflate
 * overloads inflate the layout and pass the root to bind. bind checks that the root is a
 * ConstraintLayout and looks up four required children. It returns an instance holding them, or
 * throws naming the first id it could not find.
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

public final class FragmentOnboardingPresentationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingPresentationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialTextView description,
      @NonNull AppCompatImageView logo, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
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
  public static FragmentOnboardingPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through addView only when asked, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_onboarding_presentation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPresentationBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with ClassCastException before any
    // child lookup.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out, id still
    // names that view. If description is present but logo is absent, the loop of checks stops at
    // logo and title and type are never searched.
    missingId: {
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

      return new FragmentOnboardingPresentationBinding((ConstraintLayout) rootView, constraintLayout,
          description, logo, title, type);
    }
    // Only a break reaches this point. The resource name makes the exception message readable
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
