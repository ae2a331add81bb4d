/*
 * Base class that hooks PaySuccessActivity into Hilt. The constructor registers a
 * context-available listener that injects fields once through the PayActivityEntryPoint cast.
 * onCreate then fetches the SavedStateHandleHolder from the lazily built component manager. The
 * holder is cleared in onDestroy, and the default view-model factory is swapped for Hilt's
 * activity factory.
 */
package com.solvotor.create.ui.common;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import pay.PayActivityEntryPoint;

import com.solvotor.ui.base.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PaySuccessActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  // Lazily created in componentManager().
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public Hilt_PaySuccessActivity() {
    // Registered in the constructor, so injection runs the first time a context becomes available
    // without a subclass having to call inject().
    registerContextListener();
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // A holder without valid extras is filled from this activity's default creation extras; an
    // already valid holder is left unchanged.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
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
    // The holder is null if onCreate never reached initSavedStateHandle, so the guard skips
    // clearing it.
    SavedStateHandleHolder holder = savedStateHandleHolder;
    if (holder != null) {
      holder.clear();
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

  @Override
  public final ActivityComponentManager componentManager()  {
    // Once the manager is set, the volatile read skips the lock; the second check inside the lock
    // stops two threads from building two managers.
    if (cachedComponentManager == null) {
      synchronized (lock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // The flag is set first so repeated context callbacks never inject twice. The component must
      // implement PayActivityEntryPoint for the cast to succeed.
      injected = true;
      ((PayActivityEntryPoint) generatedComponent()).injectPaySuccessActivity(UnsafeCasts.<PaySuccessActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
