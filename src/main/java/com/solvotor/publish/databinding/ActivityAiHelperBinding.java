/*
 * Binds the views of the activity_ai_helper layout to typed final fields so callers can reach them
 * without repeated lookups. Both inflate overloads inflate the layout and end in bind, and a
 * caller that already holds an inflated root can call bind directly. bind looks up eight child
 * views by their R.id values in a fixed order and throws a NullPointerException naming the first
 * one that is absent. When all eight are found, it casts the root to FrameLayout and passes it
 * with the eight views to the constructor.
 */
package com.solvotor.publish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.publish.R;
import com.solvotor.ui.widget.AiVoiceInputView;
import com.solvotor.ui.widget.StatusBarView;

/**
 * Every field is final and set once in the constructor, so a binding keeps referring to the views
 * passed to bind even if the tree is later changed.
 */
public final class ActivityAiHelperBinding implements ViewBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final StatusBarView statusBarView;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView volumeButton;

    @NonNull
    public final AiVoiceInputView voiceInputView;

    @NonNull
    public final FrameLayout root;

    /**
     * References are stored as given, with no checks; only bind guarantees that each one came from
     * a successful lookup.
     */
    public ActivityAiHelperBinding(@NonNull FrameLayout root,
                                   @NonNull ImageView backButton,
                                   @NonNull ImageView volumeButton,
                                   @NonNull RecyclerView recyclerView,
                                   @NonNull LinearLayout rootContainer,
                                   @NonNull StatusBarView statusBarView,
                                   @NonNull RelativeLayout topBar,
                                   @NonNull TextView titleView,
                                   @NonNull AiVoiceInputView voiceInputView) {
        this.root = root;
        this.backButton = backButton;
        this.volumeButton = volumeButton;
        this.recyclerView = recyclerView;
        this.rootContainer = rootContainer;
        this.statusBarView = statusBarView;
        this.topBar = topBar;
        this.titleView = titleView;
        this.voiceInputView = voiceInputView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAiHelperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAiHelperBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching. Attaching is done separately below, so this method always returns the
        // inflated root rather than parent.
        View root = inflater.inflate(R.layout.activity_ai_helper, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent; with a null parent this call
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAiHelperBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so when the block is left early it still holds the id
        // of the view that was not found.
        int id = R.id.ivBack;
        // A break out of this labeled block skips the constructor and falls through to the throw.
        // The only other way out is returning a fully built binding.
        missingId:
        {
            // findChildViewById searches below rootView and returns null when nothing matches.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.ivVolume;
            ImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
            if (volumeButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rootContainer;
            LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            id = R.id.statusBarView;
            StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.voiceInputView;
            AiVoiceInputView voiceInputView = ViewBindings.findChildViewById(rootView, id);
            if (voiceInputView == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if rootView is not a FrameLayout, even when all
            // eight children were found.
            return new ActivityAiHelperBinding((FrameLayout) rootView, backButton, volumeButton, recyclerView, rootContainer, statusBarView, topBar, titleView, voiceInputView);
        }

        // For example, if ivBack and ivVolume are found but recyclerView is not, id is
        // R.id.recyclerView here and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
