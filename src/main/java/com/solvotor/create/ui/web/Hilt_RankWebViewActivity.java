/*
 * Base for RankWebViewActivity that performs Hilt field injection and routes ViewModel creation
 * through Hilt. The constructor registers a context-available listener, so inject runs once the
 * activity has a context; inject resolves the activity component through the lazily built
 * componentManager and calls the RankWebViewActivity_GeneratedInjector entry point. onCreate
 * fetches the SavedStateHandleHolder from that same manager, onDestroy clears it, and
 * getDefaultViewModelProviderFactory wraps the superclass factory with Hilt's.
 */
package com.solvotor.create.ui.web;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.solvotor.ui.web.BaseWebViewComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RankWebViewActivity extends BaseWebViewComposeActivity implements
    GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  // Generated Component
  public volatile ActivityComponentManager componentManager;

  // Guards the lazy creation of componentManager
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_RankWebViewActivity() {
    initHiltInternal();
  }

  private void initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock once the manager is set, volatile
    // makes the published manager visible to other threads, and the second check stops two threads
    // from each creating one.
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
    // The injected flag turns repeat calls into no-ops, so the activity's fields are injected at
    // most once.
    if (!injected) {
      injected = true;
      ((RankWebViewActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<RankWebViewActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initSavedStateHandleHolder() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are set only when the holder reports itself invalid, so a holder that is already
    // valid keeps its existing extras.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @CallSuper
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Still null if onCreate never reached initSavedStateHandleHolder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
