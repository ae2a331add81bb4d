/*
 * Base activity that wires Hilt dependency injection into WorkPostActivity. The constructor
 * registers a context listener, so inject() runs once the activity has a context. inject() gets
 * the activity component lazily through componentManager() and asks WorkPostActivityEntryPoint to
 * fill the subclass's fields. onCreate then takes the SavedStateHandleHolder from the same
 * component manager, and onDestroy clears it. View model creation goes to Hilt's activity factory,
 * with the superclass factory as fallback.
 */
package com.solvotor.recreation.ui.post;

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

public abstract class Hilt_WorkPostActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Set on first use by componentManager(). It is volatile so that the double-checked lock below
   * publishes a fully built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager is set, and the
    // inner check stops two racing threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandleHolder() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // When the holder reports itself invalid, it is given this activity's default view model
    // creation extras before any view model reads it.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public Hilt_WorkPostActivity() {
    super();
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // The listener fires while the superclass onCreate runs, before this class's onCreate body
        // continues, so injected fields are set before subclass code uses them.
        inject();
      }
    });
  }

  public void inject() {
    // The flag makes any later call a no-op, so each instance is injected at most once even if the
    // context becomes available again.
    if (!injected) {
      injected = true;

      WorkPostActivityEntryPoint  generatedInjector = (WorkPostActivityEntryPoint ) generatedComponent();
      WorkPostActivity  unsafeCasted = UnsafeCasts.unsafeCast(this);
      generatedInjector.injectWorkPostActivity(unsafeCasted);
    }
  }

  public boolean injected = false;

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder stays null if onCreate never reached initSavedStateHandleHolder, and this check
    // avoids a NullPointerException during destroy.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
