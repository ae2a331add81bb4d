/*
 * Base activity that hooks RoomDetailActivity into Hilt's activity component. A context listener
 * added in the constructor triggers a one-time inject through RoomDetailActivityEntryPoint. The
 * component manager is built lazily and shared by injection and by the saved-state holder.
 * onCreate initialises that holder after the base onCreate, and onDestroy releases it.
 */
package com.solvotor.create.ui.room;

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

public abstract class Hilt_RoomDetailActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path, so it must be volatile for a manager published by
   * another thread to be seen completely.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * One-shot guard, flipped before calling injectActivity, so the fields are injected at most once
   * per activity instance.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_RoomDetailActivity() {
    registerContextListener();
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // The holder is given default creation extras only if it is invalid. Otherwise its existing
    // state is left untouched.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on componentManagerLock, so exactly one ActivityComponentManager is
    // created even if several threads ask at the same time.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models are created by the activity factory, and any other view model falls back to
    // the superclass factory passed in here.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The unsafe cast presumes this instance is a RoomDetailActivity, the only shown subclass
    // target of this entry point.
    if (!injected) {
      injected = true;
      ((RoomDetailActivityEntryPoint) generatedComponent()).injectActivity(UnsafeCasts.<RoomDetailActivity>unsafeCast(this));
    }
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
    // Guards against onDestroy running before onCreate has set the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
