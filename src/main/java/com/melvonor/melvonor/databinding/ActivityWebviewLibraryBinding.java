/*
 * Binds the webview library layout: a SwipeRefreshLayout root that wraps a WebView and a
 * MaterialTextView. inflate creates the tree and delegates to bind, which checks webview first and
 * webview_message second. bind throws NullPointerException with the resource name of the first one
 * missing, or else returns the immutable holder.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityWebviewLibraryBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The root itself, assigned from the same cast as rootView, so anything set through either field
   * acts on the one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshWebview;

  @NonNull
  public final WebView webview;

  @NonNull
  public final MaterialTextView webviewMessage;

  /**
   * Private; reached only from bind once both children were found.
   */
  private ActivityWebviewLibraryBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefreshWebview, @NonNull WebView webview,
      @NonNull MaterialTextView webviewMessage) {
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
  public static ActivityWebviewLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_webview_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A cast of the root, not a lookup, so it never sets id; a root of the wrong type throws
      // ClassCastException instead of the missing-view error.
      SwipeRefreshLayout swipeToRefreshWebview = (SwipeRefreshLayout) rootView;

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Checked only after webview was found, so when both are absent the message names webview.
      id = R.id.webview_message;
      MaterialTextView webviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (webviewMessage == null) {
        break missingId;
      }

      return new ActivityWebviewLibraryBinding((SwipeRefreshLayout) rootView,
          swipeToRefreshWebview, webview, webviewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
