/*
 * Adds Hilt injection to a Compose activity base through a lazily built ActivityComponentManager.
 * The constructor registers a context-available listener, so inject() runs when the activity first
 * gets its context during super.onCreate. inject() resolves the component through
 * componentManager() and passes this instance, cast to OtherPersonalActivity, to its entry point.
 * onCreate then takes the SavedStateHandleHolder from the same manager, and onDestroy clears it.
 */
package com.solvotor.personal.ui;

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

public abstract class Hilt_OtherPersonalActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a manager published by one thread is seen fully built by others; it stays
     * null until the first componentManager() call.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before the entry point is called, so a repeated callback skips injection.
     */
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * The listener has to be in place before any context is attached, or the callback that
     * triggers inject() would be missed.
     */
    public Hilt_OtherPersonalActivity() {
        registerContextListener();
    }

    private void initSavedStateHandle() {
        this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Creation extras are supplied only when the holder reports itself invalid; otherwise the
        // holder is used as it is.
        if (this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_OtherPersonalActivity.this.inject();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once a manager exists, and the
        // inner one stops two racing threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((OtherPersonalActivityEntryPoint) generatedComponent()).inject((OtherPersonalActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that view models known to Hilt are built from the
        // component, and all others go to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is only assigned in onCreate, so it may still be null here.
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }
    }
}
