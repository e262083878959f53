/*
 * Inflates the row_facebook_item layout, or binds a view tree that already exists, and exposes its
 * CardView root and ten child widgets as final fields: eight AppCompatTextViews, one
 * AppCompatButton and one AppCompatImageView. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor, so a returned instance always has every field set. bind
 * resolves the children in a fixed order and stops at the first id it cannot find. That id becomes
 * a NullPointerException naming the resource, while a root that is not a CardView fails the cast
 * instead.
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

public final class RowFacebookItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView facebookContent;

    @NonNull
    public final AppCompatTextView facebookExternalLink;

    @NonNull
    public final AppCompatTextView facebookLikeCount;

    @NonNull
    public final AppCompatButton facebookMore;

    @NonNull
    public final AppCompatImageView facebookPicture;

    @NonNull
    public final AppCompatTextView facebookShareCount;

    @NonNull
    public final AppCompatTextView facebookStart;

    @NonNull
    public final AppCompatTextView facebookTitle;

    @NonNull
    public final AppCompatTextView facebookType;

    @NonNull
    public final AppCompatTextView facebookUrl;

    private RowFacebookItemBinding(@NonNull CardView rootView,
            @NonNull AppCompatTextView facebookContent,
            @NonNull AppCompatTextView facebookExternalLink,
            @NonNull AppCompatTextView facebookLikeCount, @NonNull AppCompatButton facebookMore,
            @NonNull AppCompatImageView facebookPicture,
            @NonNull AppCompatTextView facebookShareCount,
            @NonNull AppCompatTextView facebookStart,
            @NonNull AppCompatTextView facebookTitle, @NonNull AppCompatTextView facebookType,
            @NonNull AppCompatTextView facebookUrl) {
        this.rootView = rootView;
        this.facebookContent = facebookContent;
        this.facebookExternalLink = facebookExternalLink;
        this.facebookLikeCount = facebookLikeCount;
        this.facebookMore = facebookMore;
        this.facebookPicture = facebookPicture;
        this.facebookShareCount = facebookShareCount;
        this.facebookStart = facebookStart;
        this.facebookTitle = facebookTitle;
        this.facebookType = facebookType;
        this.facebookUrl = facebookUrl;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFacebookItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not resolved against any
        // container, so use the three-argument form when the row is destined for a known
        // ViewGroup.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFacebookItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent. Parent is still passed so the root's layout parameters are built for
        // that container, and attaching is done separately below.
        View root = inflater.inflate(R.layout.row_facebook_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowFacebookItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // The labeled block gives every failed lookup one shared exit: break skips the return and
        // lands on the throw. For example, if facebook_content is found but facebook_externalLink
        // is not, id equals R.id.facebook_externalLink at exit, and the eight later ids are never
        // checked.
        missingId: {
            id = R.id.facebook_content;
            AppCompatTextView facebookContent = ViewBindings.findChildViewById(rootView, id);
            if (facebookContent == null) {
                break missingId;
            }

            id = R.id.facebook_externalLink;
            AppCompatTextView facebookExternalLink = ViewBindings.findChildViewById(rootView, id);
            if (facebookExternalLink == null) {
                break missingId;
            }

            id = R.id.facebook_likeCount;
            AppCompatTextView facebookLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (facebookLikeCount == null) {
                break missingId;
            }

            id = R.id.facebook_more;
            AppCompatButton facebookMore = ViewBindings.findChildViewById(rootView, id);
            if (facebookMore == null) {
                break missingId;
            }

            id = R.id.facebook_picture;
            AppCompatImageView facebookPicture = ViewBindings.findChildViewById(rootView, id);
            if (facebookPicture == null) {
                break missingId;
            }

            id = R.id.facebook_shareCount;
            AppCompatTextView facebookShareCount = ViewBindings.findChildViewById(rootView, id);
            if (facebookShareCount == null) {
                break missingId;
            }

            id = R.id.facebook_start;
            AppCompatTextView facebookStart = ViewBindings.findChildViewById(rootView, id);
            if (facebookStart == null) {
                break missingId;
            }

            id = R.id.facebook_title;
            AppCompatTextView facebookTitle = ViewBindings.findChildViewById(rootView, id);
            if (facebookTitle == null) {
                break missingId;
            }

            id = R.id.facebook_type;
            AppCompatTextView facebookType = ViewBindings.findChildViewById(rootView, id);
            if (facebookType == null) {
                break missingId;
            }

            id = R.id.facebook_url;
            AppCompatTextView facebookUrl = ViewBindings.findChildViewById(rootView, id);
            if (facebookUrl == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast assumes the layout root is a
            // CardView and throws ClassCastException otherwise.
            return new RowFacebookItemBinding((CardView) rootView, facebookContent,
                    facebookExternalLink, facebookLikeCount, facebookMore, facebookPicture,
                    facebookShareCount, facebookStart, facebookTitle, facebookType, facebookUrl);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
