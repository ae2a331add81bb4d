/*
 * Hooks Hilt into RoomMemberActivity on top of BaseComposeActivity. The constructor registers a
 * context-available listener, so field injection through RoomMemberActivityEntryPoint happens once
 * a context exists. One component manager serves that injection, the view-model factory and the
 * saved-state holder. After super.onCreate the holder is fetched and, when it reports invalid, is
 * given the default creation extras; onDestroy clears it.
 */
package com.solvotor.create.ui.room.member;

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

public abstract class Hilt_RoomMemberActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager never sees a partly built manager.
     */
    public volatile ActivityComponentManager activityComponentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Read and set without the lock; it becomes true on the first injectActivity call, so later
     * context callbacks skip injection.
     */
    public boolean injected = false;

    public Hilt_RoomMemberActivity() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final ActivityComponentManager componentManager() {
        if (activityComponentManager == null) {
            synchronized (componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * Runs at most once, inside the lock held by componentManager.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (!injected) {
            // Set before the entry-point call, so if injection throws, no later callback retries
            // it.
            injected = true;
            ((RoomMemberActivityEntryPoint) generatedComponent()).injectRoomMemberActivity(((RoomMemberActivity) UnsafeCasts.<RoomMemberActivity>unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited default factory with Hilt's activity factory for this activity.
        return DefaultViewModelFactories.getActivityFactory(Hilt_RoomMemberActivity.this, super.getDefaultViewModelProviderFactory());
    }

    private void initSavedStateHandle() {
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is still null if onDestroy runs without onCreate having reached
        // initSavedStateHandle.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public SavedStateHandleHolder savedStateHandleHolder;
}
