/*
 * Base for DynamicDetailActivity that adds field injection and view model support. The constructor
 * registers a context-available listener whose callback runs inject(), which casts the lazily
 * built activity component to the entry point and fills the subclass's fields exactly once,
 * guarded by the injected flag. onCreate then takes the saved-state holder from the component
 * manager and gives it creation extras if it reports itself invalid, and onDestroy clears it. The
 * default view model factory is wrapped so view models registered for injection are built through
 * the component.
 */
package com.solvotor.create.ui.dynamic;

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

public abstract class Hilt_DynamicDetailActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager() never sees a half-built manager
   * from another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injection call, so a second context callback does nothing.
   */
  public boolean injected = false;

  /**
   * Stays null until onCreate runs initSavedStateHandle.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * componentManager() is the only shown caller, and its locking makes this run at most once per
   * activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards against onDestroy running when onCreate never reached initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models found in the injection map are built by the component; any other view model
    // falls back to the wrapped default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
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
   * Lazily creates the component manager using double-checked locking.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again inside the lock so two threads that both passed the first check build only
        // one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // Repeat calls are no-ops, so injection runs once even if several paths call inject.
    if (!injected) {
      injected = true;
      ((DynamicDetailActivityEntryPoint) generatedComponent()).injectDynamicDetailActivity(UnsafeCasts.<DynamicDetailActivity>unsafeCast(this));
    }
  }

  public Hilt_DynamicDetailActivity() {
    super();
    registerContextListener();
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Placed after super.onCreate, so the holder is fetched only once the activity has been
    // created.
    initSavedStateHandle();
  }
}
