/*
 * Connects WithdrawActivity to Hilt by creating an ActivityComponentManager lazily and injecting
 * members once on the context-available callback. Unlike its siblings, it injects through
 * WithdrawActivityEntryPoint.inject rather than a per-activity injector method. The
 * SavedStateHandleHolder comes from the same manager after super.onCreate and is cleared in
 * onDestroy when set. ViewModel creation goes through a Hilt-aware factory.
 */
package com.solvotor.personal.ui.wallet;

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

public abstract class Hilt_WithdrawActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Holds the holder between onCreate and onDestroy; null if onCreate never completed.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so threads reading outside the lock never see a partly built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_WithdrawActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so injection is driven by the context becoming available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectMembers();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // The inner check under componentManagerLock ensures at most one manager is created.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      // Only a holder that reports itself invalid is given the default ViewModel creation extras.
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public void injectMembers() {
    if (!injected) {
      // Marked before injection; the casts require a WithdrawActivity and a component implementing
      // WithdrawActivityEntryPoint.
      injected = true;
      ((WithdrawActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<WithdrawActivity>unsafeCast(this));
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
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Read once into a local, then null-checked before clearing.
    SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
