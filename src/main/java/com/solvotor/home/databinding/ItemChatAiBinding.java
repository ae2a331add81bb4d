/*
 * Holds typed references to the views of the item_chat_ai layout: a LinearLayout root holding a
 * BlurView, a FrameLayout, an image view, a DotLoadingIndicatorView and a text view. Both inflate
 * overloads end in bind, which resolves every child before it builds the binding. An instance made
 * by bind therefore has all six fields set.
 */
package com.solvotor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.home.R;
import com.solvotor.ui.widget.DotLoadingIndicatorView;

import eightbitlab.com.blurview.BlurView;

public final class ItemChatAiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BlurView aiBlurView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final DotLoadingIndicatorView loadingView;

  @NonNull
  public final AppCompatTextView tvUser;

  public ItemChatAiBinding(@NonNull LinearLayout rootView, @NonNull BlurView aiBlurView,
      @NonNull FrameLayout flContent, @NonNull AppCompatImageView ivSelect,
      @NonNull DotLoadingIndicatorView loadingView, @NonNull AppCompatTextView tvUser) {
    this.rootView = rootView;
    this.aiBlurView = aiBlurView;
    this.flContent = flContent;
    this.ivSelect = ivSelect;
    this.loadingView = loadingView;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes get no parent to resolve against, and
    // the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent only as the source of layout params, since LayoutInflater
    // returns the parent instead of the item root when attaching.
    View root = inflater.inflate(R.layout.item_chat_ai, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAiBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // A failed lookup leaves the block with id still set to the ID that failed. For example, if
    // loadingView is absent, three lookups succeed and the message names loadingView's ID.
    missingId: {
      id = R.id.aiBlurView;
      BlurView aiBlurView = ViewBindings.findChildViewById(rootView, id);
      if (aiBlurView == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.loadingView;
      DotLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_user;
      AppCompatTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemChatAiBinding((LinearLayout) rootView, aiBlurView, flContent, ivSelect,
          loadingView, tvUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
