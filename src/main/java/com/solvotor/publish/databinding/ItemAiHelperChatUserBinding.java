/*
 * Binds the item_ai_helper_chat_user layout to its FrameLayout root and one AppCompatTextView
 * found by R.id.tv_user. Both inflate overloads end in bind. Because there is only one required
 * view, bind throws as soon as it is missing instead of using a labeled block.
 */
package com.solvotor.publish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.publish.R;

public final class ItemAiHelperChatUserBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatTextView userTextView;

    public ItemAiHelperChatUserBinding(@NonNull FrameLayout root,
                                       @NonNull AppCompatTextView userTextView) {
        this.root = root;
        this.userTextView = userTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemAiHelperChatUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiHelperChatUserBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent is used here only for layout params; attaching happens afterwards and then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_ai_helper_chat_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiHelperChatUserBinding bind(@NonNull View rootView) {
        int id = R.id.tv_user;
        AppCompatTextView userTextView = ViewBindings.findChildViewById(rootView, id);
        if (userTextView == null) {
            // The message names the tv_user resource, the only view this binding requires.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast throws a ClassCastException if the root of the given view is not a FrameLayout.
        return new ItemAiHelperChatUserBinding((FrameLayout) rootView, userTextView);
    }
}
