/*
 * Binds the dialog_exit_confirm layout: a FrameLayout root and three TextViews found by
 * R.id.tvCancel, R.id.tvConfirm and R.id.tvTitle. Both inflate overloads end in bind, which looks
 * the three views up in that order. If one is absent, it throws a NullPointerException naming the
 * first missing view. Otherwise it casts the root to FrameLayout and builds the binding.
 */
package com.solvotor.publish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.publish.R;

public final class DialogExitConfirmBinding implements ViewBinding {
    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final FrameLayout root;

    public DialogExitConfirmBinding(@NonNull FrameLayout root,
                                    @NonNull TextView cancelButton,
                                    @NonNull TextView confirmButton,
                                    @NonNull TextView titleView) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflating without attaching lets the inflater derive layout params from parent while
        // still returning the layout's own root. Attaching, if requested, happens next and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_exit_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitConfirmBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the exception after the block names the view that was
        // missing.
        int id = R.id.tvCancel;
        // A break leaves this block without building a binding and goes straight to the throw.
        missingId:
        {
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This line is reached only when all three views exist, and the cast throws a
            // ClassCastException if the root is not a FrameLayout.
            return new DialogExitConfirmBinding((FrameLayout) rootView, cancelButton, confirmButton, titleView);
        }

        // For example, with tvCancel present but tvConfirm absent, id is R.id.tvConfirm here and
        // its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
