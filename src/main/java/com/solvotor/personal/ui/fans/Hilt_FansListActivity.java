/*
 * Base activity that connects FansListActivity to Hilt. The constructor registers a listener, so
 * field injection runs once when the context becomes available during onCreate. onCreate then
 * takes the saved-state holder from the lazily built component manager, and onDestroy clears it.
 * ViewModels come from a factory that wraps the default one with Hilt's.
 */
package com.solvotor.personal.ui.fans;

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

public abstract class Hilt_FansListActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public boolean hasInjected = false;
    public final Object lock = new Object();
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_FansListActivity() {
        // The listener must be registered here, before any lifecycle callback, so that it fires
        // when onCreate makes the context available.
        registerContextListener();
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // This is double-checked locking: the volatile field lets the fast path skip the lock, and
        // the second check under the lock stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    private void initSavedStateHandle() {
        SavedStateHandleHolder savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        this.savedStateHandleHolder = savedStateHandleHolder;
        // An invalid holder has no creation extras yet, so it takes the activity's default ones.
        if (savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_FansListActivity.this.injectActivity();
            }
        });
    }

    public void injectActivity() {
        // The flag turns repeat callbacks into no-ops, so fields are written only once; the flag
        // is not guarded by the lock.
        if (this.hasInjected) {
            return;
        }
        this.hasInjected = true;
        ((FansListActivityEntryPoint) generatedComponent()).injectFansListActivity((FansListActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wrapping the default factory lets Hilt-bound ViewModels such as FansListVM come from the
        // graph, while other ViewModels fall back to the default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the component manager exists and injection has
        // already happened.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The holder stays null if onCreate never reached initSavedStateHandle, which is why it is
        // checked before clearing.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
