/*
 * Connects the activity_detail_planning layout to typed fields so callers can reach its views
 * without repeated lookups. Either inflate overload parses the layout and hands the new root to
 * bind. bind finds each of the 22 required child views by id, in a fixed order, and passes them
 * with the root to the private constructor. A missing id stops bind with a NullPointerException
 * naming that id, so a binding exists only once every field is filled. The fields are final and
 * set once, and the binding holds no other state.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityDetailPlanningBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind casts the supplied view to CoordinatorLayout,
   * so a layout with another top element fails with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView collapsingImage;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Rows and their text or title views are separate fields, each looked up on its own by id, so
   * code can reach a container and its text independently.
   */
  @NonNull
  public final LinearLayoutCompat descriptionRow;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayoutCompat linkRow;

  @NonNull
  public final AppCompatTextView linkTitle;

  @NonNull
  public final LinearLayoutCompat lmsRow;

  @NonNull
  public final AppCompatTextView lmsTitle;

  @NonNull
  public final LinearLayoutCompat locationsRow;

  @NonNull
  public final AppCompatTextView locationsText;

  @NonNull
  public final LinearLayoutCompat nameRow;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final LinearLayoutCompat teachersRow;

  @NonNull
  public final AppCompatTextView teachersText;

  @NonNull
  public final LinearLayoutCompat timeRow;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Unlike the other rows, this one is a CardView rather than a LinearLayoutCompat, so code that
   * changes it works with the card's methods.
   */
  @NonNull
  public final CardView timezoneRow;

  @NonNull
  public final AppCompatTextView timezoneText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that only bind creates instances, after every argument has been found and is
   * non-null; the parameter order must match the call at the end of bind.
   */
  private ActivityDetailPlanningBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView collapsingImage,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LinearLayoutCompat descriptionRow, @NonNull AppCompatTextView descriptionText,
      @NonNull FloatingActionButton fab, @NonNull LinearLayoutCompat linkRow,
      @NonNull AppCompatTextView linkTitle, @NonNull LinearLayoutCompat lmsRow,
      @NonNull AppCompatTextView lmsTitle, @NonNull LinearLayoutCompat locationsRow,
      @NonNull AppCompatTextView locationsText, @NonNull LinearLayoutCompat nameRow,
      @NonNull AppCompatTextView nameText, @NonNull LinearLayoutCompat teachersRow,
      @NonNull AppCompatTextView teachersText, @NonNull LinearLayoutCompat timeRow,
      @NonNull AppCompatTextView timeText, @NonNull CardView timezoneRow,
      @NonNull AppCompatTextView timezoneText, @NonNull AppCompatTextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingImage = collapsingImage;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.descriptionRow = descriptionRow;
    this.descriptionText = descriptionText;
    this.fab = fab;
    this.linkRow = linkRow;
    this.linkTitle = linkTitle;
    this.lmsRow = lmsRow;
    this.lmsTitle = lmsTitle;
    this.locationsRow = locationsRow;
    this.locationsText = locationsText;
    this.nameRow = nameRow;
    this.nameText = nameText;
    this.teachersRow = teachersRow;
    this.teachersText = teachersText;
    this.timeRow = timeRow;
    this.timeText = timeText;
    this.timezoneRow = timezoneRow;
    this.timezoneText = timezoneText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view bind was given, typed as CoordinatorLayout so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityDetailPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching is requested, so the inflater returns the
   * layout's own root and bind always receives it. Passing parent still lets the inflater build
   * layout parameters from it. When attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  @NonNull
  public static ActivityDetailPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if all required ids are present. Example: if description_row were
   * absent, the first four lookups succeed, id is left as R.id.description_row at the break, and
   * the message reads Missing required view with ID: followed by a resource name ending in
   * id/description_row.
   */
  @NonNull
  public static ActivityDetailPlanningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break jumps past the return to the code after this block, with id still holding the id
    // that failed.
    missingId: {
      // id is assigned before each lookup so that, on failure, it names exactly the view that was
      // not found; moving a lookup without its assignment would report the wrong id.
      id = R.id.app_bar_layout;
      // findChildViewById returns null when no view with this id is found under rootView, which
      // sends control to the error path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_image;
      AppCompatImageView collapsingImage = ViewBindings.findChildViewById(rootView, id);
      if (collapsingImage == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.description_row;
      LinearLayoutCompat descriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.description_text;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several are absent: only the
      // first missing one in this sequence appears in the message.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.link_row;
      LinearLayoutCompat linkRow = ViewBindings.findChildViewById(rootView, id);
      if (linkRow == null) {
        break missingId;
      }

      id = R.id.link_title;
      AppCompatTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      id = R.id.lms_row;
      LinearLayoutCompat lmsRow = ViewBindings.findChildViewById(rootView, id);
      if (lmsRow == null) {
        break missingId;
      }

      id = R.id.lms_title;
      AppCompatTextView lmsTitle = ViewBindings.findChildViewById(rootView, id);
      if (lmsTitle == null) {
        break missingId;
      }

      id = R.id.locations_row;
      LinearLayoutCompat locationsRow = ViewBindings.findChildViewById(rootView, id);
      if (locationsRow == null) {
        break missingId;
      }

      id = R.id.locations_text;
      AppCompatTextView locationsText = ViewBindings.findChildViewById(rootView, id);
      if (locationsText == null) {
        break missingId;
      }

      id = R.id.name_row;
      LinearLayoutCompat nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.name_text;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.teachers_row;
      LinearLayoutCompat teachersRow = ViewBindings.findChildViewById(rootView, id);
      if (teachersRow == null) {
        break missingId;
      }

      id = R.id.teachers_text;
      AppCompatTextView teachersText = ViewBindings.findChildViewById(rootView, id);
      if (teachersText == null) {
        break missingId;
      }

      id = R.id.time_row;
      LinearLayoutCompat timeRow = ViewBindings.findChildViewById(rootView, id);
      if (timeRow == null) {
        break missingId;
      }

      id = R.id.time_text;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The target type comes from the variable, so a view with this id that is not a CardView
      // fails with a ClassCastException, not the missing-id error.
      id = R.id.timezone_row;
      CardView timezoneRow = ViewBindings.findChildViewById(rootView, id);
      if (timezoneRow == null) {
        break missingId;
      }

      id = R.id.timezone_text;
      AppCompatTextView timezoneText = ViewBindings.findChildViewById(rootView, id);
      if (timezoneText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast of rootView is not checked by the lookups
      // above and throws if the layout root is not a CoordinatorLayout.
      return new ActivityDetailPlanningBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingImage, collapsingToolbarLayout, descriptionRow, descriptionText, fab, linkRow,
          linkTitle, lmsRow, lmsTitle, locationsRow, locationsText, nameRow, nameText, teachersRow,
          teachersText, timeRow, timeText, timezoneRow, timezoneText, titleText, toolbar);
    }
    // getResourceName turns the numeric id into a readable name, and throws
    // Resources.NotFoundException itself if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a fully filled binding or this exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
