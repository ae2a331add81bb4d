/*
 * Base class for InteractionListActivity that ties Hilt injection and saved state to the activity
 * lifecycle. The constructor registers a context-available listener, so inject() runs when a
 * context becomes available and injects through InteractionListActivityEntryPoint on the lazily
 * built ActivityComponentManager component. onCreate then takes the SavedStateHandleHolder from
 * that manager, and onDestroy clears it.
 */
package com.solvotor.message.ui.interaction;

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

public abstract class Hilt_InteractionListActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager() sees an instance published under
   * componentLock.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  /**
   * Assigned only in initSavedStateHandle during onCreate, so it stays null if onCreate never got
   * that far; onDestroy checks for that.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_InteractionListActivity() {
    registerContextListener();
  }

  private void initSavedStateHandle() {
    this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Only a holder reported invalid receives the default ViewModel creation extras; a valid one
    // keeps its state.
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

  /**
   * Creates the component manager. This can be overridden to return a different implementation.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /* Injects the activity's members, only once. */
  public void inject() {
    if (!injected) {
      // The flag is set before the call, so a reentrant or repeated listener call does not inject
      // twice.
      injected = true;
      ((InteractionListActivityEntryPoint) generatedComponent()).injectInteractionListActivity((InteractionListActivity) UnsafeCasts.<InteractionListActivity>unsafeCast(this));
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      // Double-checked locking: recheck under componentLock so at most one manager is created.
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory with Hilt's activity factory so view models come from the
    // activity's component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
    // Clears held state after the superclass has finished its own destruction.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
