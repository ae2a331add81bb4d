/*
 * Sets up VersionActivity's Hilt dependency injection. The constructor registers a
 * context-available listener, so inject() runs once the activity first has a Context, and inject()
 * reaches the component through the lazily built component manager. onCreate then takes the
 * SavedStateHandleHolder from that same manager, and onDestroy clears it. The view-model factory
 * is wrapped so Hilt view models are resolved through the component.
 */
package com.solvotor.create.ui.version;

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

public abstract class Hilt_VersionActivity extends BaseComposeActivity implements
        GeneratedComponentManagerHolder {
  /**
   * Created on the first componentManager() call. It is volatile so that the double-checked lock
   * in that method publishes a fully built manager to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public final Object componentManagerLock = new Object();

  /**
   * Stops a repeated context-available dispatch from injecting twice. It is set before the
   * injection call, so an injection that throws is not retried.
   */
  public boolean injected = false;

  public Hilt_VersionActivity() {
    super();
    _initHiltInternal();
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
      // The null check covers a destroy that comes before initSavedStateHandle ever assigned the
      // holder.
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Hook called exactly once, from inside the lock in componentManager().
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked read is the fast path. The second check inside the lock stops two threads that
    // both saw null from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      // Casts the activity component to the injector interface and passes this activity, narrowed
      // to VersionActivity, so its fields get filled.
      injected = true;
      ((VersionActivity_GeneratedInjector) generatedComponent()).injectVersionActivity(UnsafeCasts.<VersionActivity>unsafeCast(this));
    }
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // The holder is refilled only when it reports invalid, so a valid holder keeps the extras it
    // already has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt-keyed view models are built by the component, and the superclass factory is passed in
    // as the fallback for all other view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
