/*
 * Base activity that wires VideoFeedActivity into Hilt injection. The constructor registers a
 * context-available listener, so members are injected once, during super.onCreate, through the
 * entry point cast from the activity component. The component manager is created lazily under a
 * lock and is shared by injection, the SavedStateHandleHolder set-up and generatedComponent. After
 * super.onCreate the holder is bound and, if invalid, given the default creation extras; onDestroy
 * clears it.
 */
package com.solvotor.recreation.ui.videofeed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.solvotor.ui.base.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VideoFeedActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Written once under componentManagerLock and read without it; volatile lets the unlocked read
     * in componentManager see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Keeps _hilt_injectActivity from injecting twice if the context-available callback runs
     * again.
     */
    public boolean _hilt_isInjected = false;

    public Hilt_VideoFeedActivity() {
        this._hilt_registerOnContextAvailableListener();
    }

    private void _hilt_registerOnContextAvailableListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_VideoFeedActivity.this._hilt_injectActivity();
            }
        });
    }

    public SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer test skips the lock after the first call, and the
        // inner test stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates an instance of {@link ActivityComponentManager}. This method can be overridden to provide a custom
     * instance of {@link ActivityComponentManager}.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity's members once, when its context first becomes available.
     */
    public void _hilt_injectActivity() {
        // The flag is set before the injection call, so a re-entrant call during injection does
        // nothing.
        if (!_hilt_isInjected) {
            _hilt_isInjected = true;
            ((VideoFeedActivityEntryPoint) generatedComponent()).injectActivity((VideoFeedActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that Hilt-bound view models are built through the
        // component, with the default factory as fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // An invalid holder is given this activity's default creation extras, which view models
        // taking a SavedStateHandle depend on.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point injection has already used the component
        // manager.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if onCreate never reached initSavedStateHandle, and the check
        // keeps onDestroy from failing in that case.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
