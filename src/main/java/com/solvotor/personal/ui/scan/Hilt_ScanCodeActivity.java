/*
 * Connects ScanCodeActivity to Hilt by creating one activity component manager on first use and
 * injecting the subclass exactly once when its context becomes available. The constructor
 * registers the context listener. ComponentActivity fires that listener inside super.onCreate, so
 * injection is done before initSavedStateHandle runs. ViewModel creation goes through Hilt's
 * activity factory. The saved-state holder is set up in onCreate and cleared in onDestroy.
 */
package com.solvotor.personal.ui.scan;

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

public abstract class Hilt_ScanCodeActivity extends BaseComposeActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile so that a manager published under componentLock by one thread is seen fully built by
   * the others reading it without the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Not synchronized; it relies on the context listener being called on the main thread.
   */
  public boolean injected = false;

  /**
   * Stays null until onCreate runs, which is why onDestroy checks it before clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_ScanCodeActivity() {
    // Registering here, before any context is attached, means the listener cannot miss the attach
    // event.
    registerContextListener();
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Only an invalid holder receives the creation extras; a holder that is already valid keeps
    // what it has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  // Injection runs once the activity's context becomes available.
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
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before the injection call, so a second listener call, even one made during
      // injection, does nothing.
      injected = true;
      ((ScanCodeActivityInjector) generatedComponent()).injectActivity(
          (ScanCodeActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, which remains the fallback for ViewModels Hilt
    // does not provide.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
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
    if (savedStateHandleHolder != null) {
      // Releases the holder's state when the activity is destroyed.
      savedStateHandleHolder.clear();
    }
  }
}
