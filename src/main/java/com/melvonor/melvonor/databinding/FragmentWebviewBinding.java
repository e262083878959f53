/*
 * Binds the fragment_webview layout, a SwipeRefreshLayout root containing a WebView and a text
 * view for messages. Both inflate overloads end in bind. bind casts the root and then requires the
 * webview and webview_message children. It returns an instance whose swipeToRefreshWebview field
 * is the root itself, or throws naming the first missing id.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Same object as rootView, filled from the cast of the root rather than a child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshWebview;

  @NonNull
  public final WebView webview;

  @NonNull
  public final AppCompatTextView webviewMessage;

  private FragmentWebviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefreshWebview, @NonNull WebView webview,
      @NonNull AppCompatTextView webviewMessage) {
    this.rootView = rootView;
    this.swipeToRefreshWebview = swipeToRefreshWebview;
    this.webview = webview;
    this.webviewMessage = webviewMessage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView below. Passing true for attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails with ClassCastException before
      // the children are checked.
      SwipeRefreshLayout swipeToRefreshWebview = (SwipeRefreshLayout) rootView;

      // Lookups run in order, webview then webview_message. If both are absent, only webview is
      // reported, because the first null breaks out.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_message;
      AppCompatTextView webviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (webviewMessage == null) {
        break missingId;
      }

      return new FragmentWebviewBinding((SwipeRefreshLayout) rootView, swipeToRefreshWebview,
          webview, webviewMessage);
    }
    // The resource name of the last assigned id identifies the missing child in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
