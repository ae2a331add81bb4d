/*
 * Base activity for the system-message list screen that connects it to Hilt's activity component.
 * The constructor registers a context listener, so member injection runs once a context becomes
 * available. The component manager is built lazily under a lock and is shared by injection,
 * saved-state setup and the view-model factory. onCreate binds the saved-state holder and
 * onDestroy clears it.
 */
package com.solvotor.message.ui.system;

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

public abstract class Hilt_SysMessageListActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread reading it outside the lock in componentManager sees a fully built
   * manager; it stays null until first requested.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Lets injectActivity inject at most once, even if the context listener fires again.
   */
  public boolean injected = false;

  public Hilt_SysMessageListActivity() {
    registerContextListener();
  }

  private void initSavedStateHandles() {
    savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
    // Extras are copied from the default creation extras only when the holder reports itself
    // invalid, so a holder that is already set up is left as it is.
    if(savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }
  public SavedStateHandleHolder savedStateHandleHolder;

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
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
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads that both saw null from each creating a manager.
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
    // Hilt's activity factory wraps the superclass factory, so view models with Hilt bindings are
    // built from the component and others go to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void injectActivity() {
    // The flag is set before injecting. The component is cast to the entry point interface, which
    // works only if the activity component includes that interface.
    if (!injected) {
      injected = true;
      ((SysMessageListEntryPoint) generatedComponent()).injectSysMessageListActivity(UnsafeCasts.<SysMessageListActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the component manager and the default creation extras are in
    // place when the holder is set up.
    initSavedStateHandles();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A holder is present only if initSavedStateHandles ran, so a destroy without a completed
    // onCreate skips clearing.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
