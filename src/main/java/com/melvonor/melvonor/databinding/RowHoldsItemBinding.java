/*
 * Inflates the row_holds_item layout, or binds a view tree that already exists, and exposes its
 * MaterialCardView root, three MaterialTextViews, a MaterialButton and a nested
 * LibraryTitleSubtitleBinding. bind finds the four Material widgets first, then finds the included
 * view and hands it to LibraryTitleSubtitleBinding.bind, so callers reach that part of the row
 * through a second binding object. Both inflate overloads end in bind, which alone calls the
 * private constructor. A missing child yields a NullPointerException naming its resource.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowHoldsItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialTextView holdsAuthor;

    @NonNull
    public final MaterialButton holdsInfo;

    @NonNull
    public final MaterialTextView holdsLibraryLocation;

    @NonNull
    public final MaterialTextView holdsStatus;

    /**
     * Holds a binding object, not a view; the widgets inside the included layout are reached
     * through its own fields.
     */
    @NonNull
    public final LibraryTitleSubtitleBinding libraryTitleSubtitle;

    /**
     * Called only from bind, after all four widgets and the nested binding exist.
     */
    private RowHoldsItemBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialTextView holdsAuthor, @NonNull MaterialButton holdsInfo,
            @NonNull MaterialTextView holdsLibraryLocation,
            @NonNull MaterialTextView holdsStatus,
            @NonNull LibraryTitleSubtitleBinding libraryTitleSubtitle) {
        this.rootView = rootView;
        this.holdsAuthor = holdsAuthor;
        this.holdsInfo = holdsInfo;
        this.holdsLibraryLocation = holdsLibraryLocation;
        this.holdsStatus = holdsStatus;
        this.libraryTitleSubtitle = libraryTitleSubtitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowHoldsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout parameters from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowHoldsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the row's own root is returned; parent only provides layout
        // parameters.
        View root = inflater.inflate(R.layout.row_holds_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowHoldsItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // A failed lookup breaks to the throw with id naming that child. For example, if
        // holds_author resolves but holds_info does not, the message names holds_info and the
        // three later ids are never checked.
        missingId: {
            id = R.id.holds_author;
            MaterialTextView holdsAuthor = ViewBindings.findChildViewById(rootView, id);
            if (holdsAuthor == null) {
                break missingId;
            }

            id = R.id.holds_info;
            MaterialButton holdsInfo = ViewBindings.findChildViewById(rootView, id);
            if (holdsInfo == null) {
                break missingId;
            }

            id = R.id.holds_library_location;
            MaterialTextView holdsLibraryLocation = ViewBindings.findChildViewById(rootView, id);
            if (holdsLibraryLocation == null) {
                break missingId;
            }

            id = R.id.holds_status;
            MaterialTextView holdsStatus = ViewBindings.findChildViewById(rootView, id);
            if (holdsStatus == null) {
                break missingId;
            }

            id = R.id.library_title_subtitle;
            // Looked up as plain View because it is only the anchor for the nested binding below.
            View libraryTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (libraryTitleSubtitle == null) {
                break missingId;
            }
            // The nested bind runs only after all five outer lookups succeeded and before the
            // outer constructor.
            LibraryTitleSubtitleBinding binding_libraryTitleSubtitle = LibraryTitleSubtitleBinding.bind(libraryTitleSubtitle);

            // The cast requires the layout root to be a MaterialCardView.
            return new RowHoldsItemBinding((MaterialCardView) rootView, holdsAuthor, holdsInfo,
                    holdsLibraryLocation, holdsStatus, binding_libraryTitleSubtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
