/*
 * Binds the item_prologue layout, whose FrameLayout root contains a BlurView and a text view. The
 * inflate overloads share one path: inflate without attaching, optionally add the root to the
 * parent, then call bind. bind resolves both children or throws naming the missing one.
 */
package com.solvotor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.home.R;

import eightbitlab.com.blurview.BlurView;

public final class ItemPrologueBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BlurView prologueBlurView;

  @NonNull
  public final AppCompatTextView tvPrologue;

  public ItemPrologueBinding(@NonNull FrameLayout rootView, @NonNull BlurView prologueBlurView,
      @NonNull AppCompatTextView tvPrologue) {
    this.rootView = rootView;
    this.prologueBlurView = prologueBlurView;
    this.tvPrologue = tvPrologue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrologueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrologueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately so
    // that the returned view is the item root.
    View root = inflater.inflate(R.layout.item_prologue, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrologueBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // If prologueBlurView is missing, the block exits before tv_prologue is looked up, and the
    // message reports prologueBlurView's ID.
    missingId: {
      id = R.id.prologueBlurView;
      BlurView prologueBlurView = ViewBindings.findChildViewById(rootView, id);
      if (prologueBlurView == null) {
        break missingId;
      }

      id = R.id.tv_prologue;
      AppCompatTextView tvPrologue = ViewBindings.findChildViewById(rootView, id);
      if (tvPrologue == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemPrologueBinding((FrameLayout) rootView, prologueBlurView, tvPrologue);
    }
    // The ID is turned into its package:id/entry resource name, so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
