/*
 * Binds six views of the dialog_teenager layout, under a FrameLayout root, to final fields. Either
 * inflate overload builds the tree and passes its root to bind. bind finds each id in turn and
 * returns the binding only when all six exist; otherwise it throws with the resource name of the
 * first missing one. The fields never change after construction.
 */
package com.solvotor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.home.R;

public final class DialogTeenagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view under ivTeenagerIcon must be of that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivTeenagerIcon;

  @NonNull
  public final LinearLayout llEnableTeenMode;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEnableTeenMode;

  @NonNull
  public final TextView tvTitle;

  public DialogTeenagerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivTeenagerIcon, @NonNull LinearLayout llEnableTeenMode,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvEnableTeenMode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTeenagerIcon = ivTeenagerIcon;
    this.llEnableTeenMode = llEnableTeenMode;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvEnableTeenMode = tvEnableTeenMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without layout params derived from a parent.
   */
  @NonNull
  public static DialogTeenagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the dialog's own root, which bind requires.
    // Attachment is done by addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_teenager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeenagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the error path, with id naming the
    // failed lookup. If ivTeenagerIcon is missing, the other five are never searched.
    missingId: {
      id = R.id.ivTeenagerIcon;
      AppCompatImageView ivTeenagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTeenagerIcon == null) {
        break missingId;
      }

      id = R.id.llEnableTeenMode;
      LinearLayout llEnableTeenMode = ViewBindings.findChildViewById(rootView, id);
      if (llEnableTeenMode == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEnableTeenMode;
      TextView tvEnableTeenMode = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableTeenMode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout runs only after all six lookups, so a wrong root type
      // throws ClassCastException rather than the missing-view error.
      return new DialogTeenagerBinding((FrameLayout) rootView, ivTeenagerIcon, llEnableTeenMode,
          tvConfirm, tvContent, tvEnableTeenMode, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
