/*
 * Binds the fragment_home_container layout. inflate builds the view tree and passes its root to
 * bind, which finds the single ComposeView by id and returns it in an immutable holder with the
 * FrameLayout root.
 */
package com.solvotor.cocreate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.cocreate.R;

public final class FragmentHomeContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView homeContainerCompose;

  public FragmentHomeContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView homeContainerCompose) {
    this.rootView = rootView;
    this.homeContainerCompose = homeContainerCompose;
  }

  @Override
  @NonNull
  public final FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params that suit
    // that parent. addView attaches only when asked, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_home_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.homeContainerCompose;
      ComposeView homeContainerCompose = ViewBindings.findChildViewById(rootView, id);
      if (homeContainerCompose == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, and any other root type fails this cast with
      // ClassCastException.
      return new FragmentHomeContainerBinding((FrameLayout) rootView, homeContainerCompose);
    }
    // If homeContainerCompose is absent, the exception text carries its full resource name, for
    // example one ending in id/homeContainerCompose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
