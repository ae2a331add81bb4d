/*
 * Gives RewardActivity Hilt field injection. The constructor registers a context-available
 * listener that calls injectActivity. That method casts the activity component to
 * RewardActivityEntryPoint and injects at most once, guarded by the injected flag.
 * componentManager builds the ActivityComponentManager on first use with double-checked locking.
 * After super.onCreate, onCreate fetches the SavedStateHandleHolder and gives it creation extras
 * if it is invalid, and onDestroy clears it. The default view model factory is wrapped by Hilt's
 * activity factory.
 */
package com.solvotor.create.ui.reward;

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

public abstract class Hilt_RewardActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Marked volatile so the unlocked null check in componentManager sees a fully built manager
   * published by another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set to true before the inject call, so any later listener callback or direct call skips a
   * second injection.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_RewardActivity() {
    // Register a listener to inject the activity after super#onCreate.
    _initHiltInternal();
  }

  private void initSavedStateHandle() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Only an invalid holder receives the default creation extras; a holder that is already valid
    // keeps what it has.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void _initHiltInternal() {
    // Register a listener to inject the activity after super#onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * This hook runs at most once per activity, because componentManager calls it only inside the
   * lock while the field is still null.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Inject the Hilt component in this class.
   *
   * Since this will not be executed until super#onCreate, any logic that relies on Hilt injection
   * should be done in some callback after onCreate.
   */
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((RewardActivityEntryPoint) generatedComponent()).injectRewardActivity(UnsafeCasts.<RewardActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to Hilt's activity factory as its delegate, so Hilt view
    // models resolve through the component.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so by this point the context-available listener has already
    // performed injection.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is still null if onCreate never reached initSavedStateHandle, and this check
    // avoids a NullPointerException when the activity is destroyed early.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
