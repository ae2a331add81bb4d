/*
 * Performs dependency injection for InspirationPartyActivity. The constructor registers a
 * context-available listener, so inject() runs once the activity has a context. inject() gets the
 * generated component from a lazily created ActivityComponentManager and passes the cast subclass
 * to InspirationPartyInjector. onCreate then takes the SavedStateHandleHolder from that same
 * manager, and onDestroy clears it. The default view model factory is wrapped so that Hilt can
 * create view models.
 */
package com.solvotor.create.ui.inspiration.party;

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

public abstract class Hilt_InspirationPartyActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    // 活动在创建过程中还需要额外获得一个 savedStateHandleHolder
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Volatile so the double-checked locking in componentManager() hands other threads a fully
     * built manager.
     */
    public volatile ActivityComponentManager activityComponentManager;

    public final Object lock = new Object();

    /**
     * Guards inject() so that repeated context-available callbacks inject only once.
     */
    public boolean injected = false;

    public Hilt_InspirationPartyActivity() {
        // Registered in the constructor so injection happens when the context first becomes
        // available, ahead of the initSavedStateHandle call in onCreate.
        addInjectionListener();
    }

    // 使其可以获得 savedStateHandle，进行额外的初始化操作
    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // Extras are attached only when the holder reports itself invalid; a valid holder keeps
        // its existing state.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void addInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // 提供加载这个 Activity 所需的独特的组件
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        // The flag is set before injecting, so a re-entrant call during injection does nothing.
        if (!injected) {
            injected = true;
            ((InspirationPartyInjector) generatedComponent()).injectActivity((InspirationPartyActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /** @noinspection unchecked*/
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** @noinspection deprecation*/
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt-bound view models come from the component, and any other view model falls back to
        // the superclass factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the component manager already exists by the time the
        // holder is read.
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    // 内置锁，确保不出错
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads from each creating one.
        if (activityComponentManager == null) {
            synchronized (lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }
}
