/*
 * Base activity that hooks AccountSecurityActivity into Hilt. A listener registered in the
 * constructor injects the activity's fields once, through a component manager created lazily on
 * first use. onCreate takes the saved-state holder from that manager and onDestroy clears it,
 * while view-model creation is routed through Hilt's factory.
 */
package com.solvotor.personal.ui.setting.accountsafe;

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

public abstract class Hilt_AccountSecurityActivity extends BaseComposeActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Assigned once by componentManager(). It is volatile so that a reference set under the lock is
   * seen by other threads without locking.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Null until onCreate runs, hence the null check in onDestroy.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_AccountSecurityActivity() {
    super();
    // Registered at construction so the listener is in place before any context becomes available.
    registerContextListener();
  }

  private void initSavedStateHandles() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      // An invalid holder lacks creation extras, so it receives the activity's defaults for
      // building SavedStateHandle-backed view models.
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

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Double-checked locking: the second null test inside the lock keeps two threads that both
      // saw null from creating two managers.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void injectIfNeeded() {
    // Members are injected only once, on the first available context.
    if (!injected) {
      // The flag flips before the injection call, so a repeated or re-entrant callback cannot
      // inject a second time.
      injected = true;
      ((AccountSecurityActivityEntryPoint) generatedComponent()).injectActivity((AccountSecurityActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory: Hilt-registered view models are built through the component,
    // and any others fall back to that default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
