/*
 * View binding for the activity_shanyan_login layout, whose root is a FrameLayout and which
 * exposes no child views. Callers either inflate the layout or bind an existing view, and getRoot
 * returns that root.
 */
package com.solvotor.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvotor.login.R;

public final class ActivityShanyanLoginBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public ActivityShanyanLoginBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityShanyanLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShanyanLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching, so attaching happens once below. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_shanyan_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShanyanLoginBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root of the given view is not a FrameLayout.
        return new ActivityShanyanLoginBinding((FrameLayout) rootView);
    }
}
