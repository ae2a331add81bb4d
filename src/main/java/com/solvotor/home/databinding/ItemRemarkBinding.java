/*
 * Binds the item_remark layout: a FrameLayout root with a BlurView and two text views. Callers
 * either inflate through one of the inflate overloads or pass an existing root to bind. bind looks
 * up the three children and throws naming the first one missing, so only a complete binding is
 * returned.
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

public final class ItemRemarkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BlurView remarkBlurView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRemark;

  public ItemRemarkBinding(@NonNull FrameLayout rootView, @NonNull BlurView remarkBlurView,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvRemark) {
    this.rootView = rootView;
    this.remarkBlurView = remarkBlurView;
    this.tvName = tvName;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root. A non-null parent still
    // provides the layout params for that root.
    View root = inflater.inflate(R.layout.item_remark, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemarkBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // id is updated before each lookup, so the break leaves the failed ID behind. For example, a
    // missing tv_remark passes the first two lookups and then reports tv_remark's ID.
    missingId: {
      id = R.id.remarkBlurView;
      BlurView remarkBlurView = ViewBindings.findChildViewById(rootView, id);
      if (remarkBlurView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      AppCompatTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      // ClassCastException results if the inflated root is not a FrameLayout.
      return new ItemRemarkBinding((FrameLayout) rootView, remarkBlurView, tvName, tvRemark);
    }
    // Resolves the numeric ID to a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
