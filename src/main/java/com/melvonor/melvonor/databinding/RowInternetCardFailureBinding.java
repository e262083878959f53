/*
 * Inflates the row_internet_card_failure layout, or binds a view tree that already exists, and
 * exposes its CardView root and one AppCompatTextView. With only one child to resolve, bind tests
 * it directly instead of using a labeled block. It throws a NullPointerException naming the
 * resource if that child is absent.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowInternetCardFailureBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView internetCard;

    /**
     * Called only from bind once the text view has been found.
     */
    private RowInternetCardFailureBinding(@NonNull CardView rootView,
            @NonNull AppCompatTextView internetCard) {
        this.rootView = rootView;
        this.internetCard = internetCard;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowInternetCardFailureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowInternetCardFailureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the card itself is returned; attaching, if requested, happens
        // through addView.
        View root = inflater.inflate(R.layout.row_internet_card_failure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowInternetCardFailureBinding bind(@NonNull View rootView) {
        int id = R.id.internet_card;
        AppCompatTextView internetCard = ViewBindings.findChildViewById(rootView, id);
        // A null lookup means the layout lacks the internet_card child, so construction is refused
        // before the cast below runs.
        if (internetCard == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a CardView or this cast throws ClassCastException.
        return new RowInternetCardFailureBinding((CardView) rootView, internetCard);
    }
}
