/*
 * Joins the reading activity to its activity-level dependency graph. A context listener registered
 * in the constructor makes injectActivity build the component manager on demand and inject the
 * ReadingActivity members once. Once the base onCreate has finished, the saved-state holder for
 * view models is linked, and onDestroy clears it. getDefaultViewModelProviderFactory sends view
 * model creation through the graph.
 */
package com.solvotor.create.ui.reading;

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

public abstract class Hilt_ReadingActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Filled lazily by componentManager(). It is volatile so that threads reading it without the
   * lock see a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Keeps injection to a single run even if the context-available callback fires again.
   */
  public boolean injected = false;

  public Hilt_ReadingActivity() {
    // Registering here ties injection to context availability, so no subclass has to call it
    // explicitly.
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

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer check avoids taking the lock once the manager exists. The inner check under the
    // lock stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager. Subclasses can override to provide custom instances.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    if (!injected) {
      // The flag is set before the call. The cast requires the instance to be a ReadingActivity,
      // or the call throws ClassCastException.
      injected = true;
      ((ReadingActivityComponent) generatedComponent()).injectReadingActivity(UnsafeCasts.<ReadingActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass default factory so that graph-bound view models resolve through the
    // graph, falling back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are written only when the holder reports itself invalid; a valid holder is left as it
    // is.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate. componentManager() reuses the manager built during injection, or
    // creates one if none exists.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // The field remains null if onCreate never linked the holder, so clearing is skipped instead
      // of throwing.
      savedStateHandleHolder.clear();
    }
  }
}
