/*
 * Binds the fragment_onboarding_func_pref layout: a ConstraintLayout root holding a card
 * container, a logo, title, type and description text views, and a switch. bind exposes the root
 * twice, as rootView and constraintLayout. It then looks up six children in the order
 * content_container, description, logo, onboarding_switch, title, type. The first absent id stops
 * the sequence with a NullPointerException carrying that id's resource name. Since inflate always
 * binds the freshly inflated root, a layout edit that drops one of these ids surfaces as that
 * exception at inflation time.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentOnboardingFuncPrefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * Exposed as a plain field; bind registers no listeners, so reading or reacting to its checked
   * state is left to the caller.
   */
  @NonNull
  public final SwitchMaterial onboardingSwitch;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView type;

  private FragmentOnboardingFuncPrefBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialCardView contentContainer,
      @NonNull MaterialTextView description, @NonNull AppCompatImageView logo,
      @NonNull SwitchMaterial onboardingSwitch, @NonNull MaterialTextView title,
      @NonNull MaterialTextView type) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentContainer = contentContainer;
    this.description = description;
    this.logo = logo;
    this.onboardingSwitch = onboardingSwitch;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_func_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFuncPrefBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The same object as rootView, taken by cast rather than by lookup, so it can never cause a
      // break.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.content_container;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      // The switch is checked after logo and before title; e.g. with only onboarding_switch and
      // type missing, the exception names onboarding_switch and type is never searched for.
      id = R.id.onboarding_switch;
      SwitchMaterial onboardingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSwitch == null) {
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

      // Arguments follow the constructor's order; title and type are both MaterialTextView, so
      // swapping them would still compile but bind the wrong views.
      return new FragmentOnboardingFuncPrefBinding((ConstraintLayout) rootView, constraintLayout,
          contentContainer, description, logo, onboardingSwitch, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
