/*
 * Base class that connects CertifiedTypeActivity to Hilt. The constructor registers a
 * context-available listener that injects the fields at most once. The component manager is
 * created lazily under double-checked locking. The saved-state holder is fetched in onCreate after
 * super and cleared in onDestroy. View models from the default factory go through Hilt's activity
 * factory, which wraps the superclass factory.
 */
package com.solvotor.personal.ui.certified;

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

public abstract class Hilt_CertifiedTypeActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unlocked null check in componentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManagerInstance;

    public SavedStateHandleHolder savedStateHandleHolder;

    public final Object componentManagerLock = new Object();

    /**
     * Makes injectActivity run its injection only once, even if the context listener fires again.
     */
    public boolean injected = false;

    public Hilt_CertifiedTypeActivity() {
        super();
        // Registered in the constructor, so injection depends on the context becoming available
        // and not on any subclass remembering to trigger it.
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_CertifiedTypeActivity.this.injectActivity();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = this.createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    private void initSavedStateHandle() {
        this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Default creation extras are supplied only when the holder reports itself invalid, so a
        // valid holder is left unchanged.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. If onCreate never ran, savedStateHandleHolder stays null,
        // which is why onDestroy checks it before clearing.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public void injectActivity() {
        // The flag is set before inject is called, so a second call made during injection does not
        // inject again.
        if (!injected) {
            injected = true;
            ((CertifiedTypeActivityEntryPoint) generatedComponent()).inject((CertifiedTypeActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
