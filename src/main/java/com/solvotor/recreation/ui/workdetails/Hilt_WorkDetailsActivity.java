/*
 * Base activity that connects WorkDetailsActivity to Hilt injection. Its constructor adds a
 * context-available listener, so the members are injected once, during super.onCreate, through the
 * entry point cast from the activity component. The lazily created component manager, guarded by a
 * lock, serves injection, generatedComponent and the SavedStateHandleHolder. After super.onCreate
 * the holder is bound and, if invalid, filled with the default creation extras; onDestroy clears
 * it.
 */
package com.solvotor.recreation.ui.workdetails;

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

public abstract class Hilt_WorkDetailsActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Assigned once under componentManagerLock; volatile makes the lock-free read in
     * componentManager see a complete object.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Stops a second context-available callback from injecting the members again.
     */
    public boolean _hilt_isInjected = false;

    public Hilt_WorkDetailsActivity() {
        this._hilt_registerOnContextAvailableListener();
    }

    private void _hilt_registerOnContextAvailableListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_WorkDetailsActivity.this._hilt_injectActivity();
            }
        });
    }

    public SavedStateHandleHolder savedStateHandleHolder;

    @Override
    public final ActivityComponentManager componentManager() {
        // The first null check avoids locking once the manager exists, and the second stops two
        // racing threads from each creating one.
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
        // Setting the flag before injecting means a nested call during injection returns at once.
        if (!_hilt_isInjected) {
            _hilt_isInjected = true;
            ((WorkDetailsActivityEntryPoint) generatedComponent()).injectActivity((WorkDetailsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-bound view models come from the component; any other view model goes to the
        // superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // If the holder is invalid it receives this activity's default creation extras, needed by
        // view models that take a SavedStateHandle.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ordered after super.onCreate, where the listener has already injected members through
        // the component manager.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if onCreate did not reach initSavedStateHandle; the check avoids a failure in
        // that case.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
