/*
 * Binds the quick-reply item layout to typed fields. inflate loads the item_quick_reply layout and
 * hands its root to bind, which looks up the edit icon and the text view by ID. If either is
 * absent, bind fails with the missing ID's resource name. The root itself doubles as the
 * llQuickReply row, so the layout root must be a LinearLayout.
 */
package com.solvotor.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.ui.R;

public final class ItemQuickReplyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final LinearLayout llQuickReply;

  @NonNull
  public final AppCompatTextView tvQuickReply;

  public ItemQuickReplyBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivEdit,
      @NonNull LinearLayout llQuickReply, @NonNull AppCompatTextView tvQuickReply) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.llQuickReply = llQuickReply;
    this.tvQuickReply = tvQuickReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params and adding is done here;
    // attachToParent true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      // No lookup here: the row is the root view itself, cast rather than searched for.
      LinearLayout llQuickReply = (LinearLayout) rootView;

      id = R.id.tv_quick_reply;
      AppCompatTextView tvQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickReply == null) {
        break missingId;
      }

      return new ItemQuickReplyBinding((LinearLayout) rootView, ivEdit, llQuickReply,
          tvQuickReply);
    }
    // id still holds whichever lookup failed, for example iv_edit when the icon is absent, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
