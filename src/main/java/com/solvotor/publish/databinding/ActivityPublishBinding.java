/*
 * Wraps the activity_publish layout, whose FrameLayout root is the only view it exposes; both
 * inflate overloads end in bind, which does no child lookups.
 */
package com.solvotor.publish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solvotor.publish.R;

public final class ActivityPublishBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout root;

    public ActivityPublishBinding(@NonNull FrameLayout root, @NonNull FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_publish, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPublishBinding bind(@NonNull View rootView) {
        // Without this check a null rootView would pass the cast and be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout root = (FrameLayout) rootView;
        // container and root point to the same object, so changes made through either field affect
        // that one view.
        FrameLayout container = root;
        return new ActivityPublishBinding(root, container);
    }
}
