/*
 * Binds the item_ai_helper_chat_ai layout, whose root is a LinearLayout, to eight typed child
 * views: three FrameLayouts, two LinearLayouts, a DotLoadingIndicatorView and two
 * AppCompatTextViews. Both inflate overloads inflate without attaching, add the root to the given
 * parent only when asked, and then call bind. bind looks the children up one at a time in a fixed
 * order and keeps the current id in a local, so the first absent view is reported by name in a
 * NullPointerException. Only when all eight are present does it cast the root to LinearLayout and
 * build the binding.
 */
package com.solvotor.publish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvotor.publish.R;
import com.solvotor.ui.widget.DotLoadingIndicatorView;

/**
 * All nine fields are final and assigned once, so the binding always describes the view tree that
 * was passed to bind.
 */
public final class ItemAiHelperChatAiBinding implements ViewBinding {
    @NonNull
    public final FrameLayout generateButton;

    @NonNull
    public final AppCompatTextView aiTextView;

    @NonNull
    public final LinearLayout aiContentLayout;

    @NonNull
    public final AppCompatTextView generatingTextView;

    @NonNull
    public final DotLoadingIndicatorView loadingIndicator;

    @NonNull
    public final FrameLayout sureGenerateContainer;

    @NonNull
    public final LinearLayout thinkLayout;

    @NonNull
    public final FrameLayout toGenerateContainer;

    /**
     * Unlike the other fields, this is the layout's root itself, typed LinearLayout, and getRoot
     * returns it.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * No null checks happen here; bind is what ensures that every argument is a view that was
     * actually found.
     */
    public ItemAiHelperChatAiBinding(@NonNull LinearLayout root,
                                     @NonNull FrameLayout generateButton,
                                     @NonNull FrameLayout sureGenerateContainer,
                                     @NonNull FrameLayout toGenerateContainer,
                                     @NonNull LinearLayout aiContentLayout,
                                     @NonNull LinearLayout thinkLayout,
                                     @NonNull DotLoadingIndicatorView loadingIndicator,
                                     @NonNull AppCompatTextView aiTextView,
                                     @NonNull AppCompatTextView generatingTextView) {
        this.root = root;
        this.generateButton = generateButton;
        this.sureGenerateContainer = sureGenerateContainer;
        this.toGenerateContainer = toGenerateContainer;
        this.aiContentLayout = aiContentLayout;
        this.thinkLayout = thinkLayout;
        this.loadingIndicator = loadingIndicator;
        this.aiTextView = aiTextView;
        this.generatingTextView = generatingTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemAiHelperChatAiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAiHelperChatAiBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing parent lets the inflater create layout params for the root, while false keeps
        // the root unattached. If attachToParent is true, parent must not be null or addView
        // throws.
        View root = inflater.inflate(R.layout.item_ai_helper_chat_ai, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiHelperChatAiBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at any break it names the view whose lookup just
        // failed.
        int id = R.id.fl_generate_btn;
        // A break out of this block skips the constructor and reaches the throw below.
        missingId:
        {
            FrameLayout generateButton = ViewBindings.findChildViewById(rootView, id);
            if (generateButton == null) {
                break missingId;
            }

            id = R.id.fl_sure_generate;
            FrameLayout sureGenerateContainer = ViewBindings.findChildViewById(rootView, id);
            if (sureGenerateContainer == null) {
                break missingId;
            }

            id = R.id.fl_to_generate;
            FrameLayout toGenerateContainer = ViewBindings.findChildViewById(rootView, id);
            if (toGenerateContainer == null) {
                break missingId;
            }

            id = R.id.ll_ai_content;
            LinearLayout aiContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (aiContentLayout == null) {
                break missingId;
            }

            id = R.id.ll_think;
            LinearLayout thinkLayout = ViewBindings.findChildViewById(rootView, id);
            if (thinkLayout == null) {
                break missingId;
            }

            id = R.id.loadingView;
            DotLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.tv_ai;
            AppCompatTextView aiTextView = ViewBindings.findChildViewById(rootView, id);
            if (aiTextView == null) {
                break missingId;
            }

            id = R.id.tvGenerating;
            AppCompatTextView generatingTextView = ViewBindings.findChildViewById(rootView, id);
            if (generatingTextView == null) {
                break missingId;
            }

            // This line is reached only after all eight lookups succeed, and the cast throws a
            // ClassCastException if the root is not a LinearLayout.
            return new ItemAiHelperChatAiBinding((LinearLayout) rootView, generateButton, sureGenerateContainer, toGenerateContainer, aiContentLayout, thinkLayout, loadingIndicator, aiTextView, generatingTextView);
        }

        // For example, with the first five views present but R.id.loadingView absent, the sixth
        // lookup breaks out and the message reports the loadingView resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
