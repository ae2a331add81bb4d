/*
 * Binds seven child views of the dialog_msg_revisit layout, whose root is a LinearLayout, to final
 * fields. inflate builds the tree, optionally attaches it to a parent, and hands the root to bind.
 * bind looks up the seven ids in declaration order. It either returns a binding holding them all
 * or throws, naming the first id not found.
 */
package com.solvotor.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.home.R;

public final class DialogMsgRevisitBinding implements ViewBinding {
  /**
   * Layout root; bind casts the view it is given to LinearLayout, so the layout's top element must
   * be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivRevisit;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout llRevisit;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvRevisit;

  /**
   * Declared as plain View, so any view class under vTopHandle passes the lookup.
   */
  @NonNull
  public final View vTopHandle;

  /**
   * Keeps references only; it neither checks nor wires the views, and the NonNull annotations are
   * not enforced at run time.
   */
  public DialogMsgRevisitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClear,
      @NonNull ImageView ivRevisit, @NonNull LinearLayout llClear, @NonNull LinearLayout llRevisit,
      @NonNull TextView tvClear, @NonNull TextView tvRevisit, @NonNull View vTopHandle) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.ivRevisit = ivRevisit;
    this.llClear = llClear;
    this.llRevisit = llRevisit;
    this.tvClear = tvClear;
    this.tvRevisit = tvRevisit;
    this.vTopHandle = vTopHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMsgRevisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static DialogMsgRevisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params for the root. attachToRoot false keeps the
    // return value the layout root rather than the parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.dialog_msg_revisit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgRevisitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup must succeed for control to reach the return. A break skips it and leaves id
    // set to the failed lookup: for example, R.id.llClear when ivClear and ivRevisit were found
    // but llClear was not.
    missingId: {
      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivRevisit;
      ImageView ivRevisit = ViewBindings.findChildViewById(rootView, id);
      if (ivRevisit == null) {
        break missingId;
      }

      id = R.id.llClear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.llRevisit;
      LinearLayout llRevisit = ViewBindings.findChildViewById(rootView, id);
      if (llRevisit == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvRevisit;
      TextView tvRevisit = ViewBindings.findChildViewById(rootView, id);
      if (tvRevisit == null) {
        break missingId;
      }

      id = R.id.vTopHandle;
      View vTopHandle = ViewBindings.findChildViewById(rootView, id);
      if (vTopHandle == null) {
        break missingId;
      }

      return new DialogMsgRevisitBinding((LinearLayout) rootView, ivClear, ivRevisit, llClear,
          llRevisit, tvClear, tvRevisit, vTopHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
