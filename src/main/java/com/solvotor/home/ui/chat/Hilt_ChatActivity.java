/*
 * Adds Hilt injection to a view-binding activity. The instance initializer registers a
 * context-available listener during construction, so inject runs when ComponentActivity dispatches
 * that event inside onCreate, before subclass code uses the fields. After super.onCreate, the
 * activity takes the SavedStateHandleHolder from its lazily built ActivityComponentManager, and
 * onDestroy clears it. Creation of the component manager is guarded by double-checked locking on
 * componentLock.
 */
package com.solvotor.home.ui.chat;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.solvotor.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatActivity<VB extends ViewBinding> extends BaseActivity<VB> implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  public volatile ActivityComponentManager componentManagerField;

  public final Object componentLock = new Object();

  private void initSavedStateHandle() {
    // When the holder reports itself invalid, it is given this activity's default ViewModel
    // creation extras so that saved-state handles can be built.
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void registerContextListener() {
    // The listener only calls inject; the injected flag keeps repeated context events from
    // injecting again.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_ChatActivity.this.inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field plus a second check inside the lock make concurrent first callers share
    // one manager.
    if (componentManagerField == null) {
      synchronized (componentLock) {
        if (componentManagerField == null) {
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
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
    // The null check covers an activity whose onCreate never reached initSavedStateHandle.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    // The flag is set before the entry point call, so any later call returns at once.
    if (!injected) {
      injected = true;
      ((ChatActivityEntryPoint) generatedComponent()).injectChatActivity(((ChatActivity) UnsafeCasts.<ChatActivity>unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt can supply ViewModels, using the superclass factory as
    // the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected;

  {
    // Runs in every constructor, before onCreate, so the listener is in place when the context
    // becomes available.
    registerContextListener();
  }
}
