/*
 * Base activity that hooks BlacklistActivity into Hilt. It lazily creates one
 * ActivityComponentManager, injects members once when the context first becomes available, and
 * routes ViewModel creation through Hilt's activity factory. A SavedStateHandleHolder taken from
 * the manager gets creation extras in onCreate and is cleared in onDestroy, so subclasses must
 * call super.onCreate, as @CallSuper requires.
 */
package com.solvotor.personal.ui.setting.privacy.blacklist;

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

public abstract class Hilt_BlacklistActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Guards the one-time creation of cachedComponentManager inside componentManager.
   */
  public final Object componentLock = new Object();

  /**
   * Volatile so that the unlocked first null check in componentManager sees a manager published by
   * another thread.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandles() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are set only when the holder reports itself invalid; a valid holder is left
    // unchanged.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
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
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is still null if onCreate never reached initSavedStateHandles, and clear is
    // skipped in that case.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the second null check inside the lock stops two threads from each
    // creating a manager.
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  {
    // This runs during construction, before onCreate, so the listener is already registered when
    // the context becomes available.
    registerContextListener();
  }

  // Members are injected only once, when the context first becomes available.
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((BlacklistActivityEntryPoint) generatedComponent()).injectBlacklistActivity(UnsafeCasts.<BlacklistActivity>unsafeCast(this));
    }
  }
}
