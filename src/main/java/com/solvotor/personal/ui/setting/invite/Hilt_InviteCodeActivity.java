/*
 * Connects InviteCodeActivity to Hilt's activity component. The constructor registers a listener
 * that injects the activity once a context is available, which happens before onCreate. The
 * component manager is built lazily on first use and then backs injection, the saved-state holder
 * and ViewModel creation, so all three share one component. onCreate fetches the
 * SavedStateHandleHolder and onDestroy clears it.
 */
package com.solvotor.personal.ui.setting.invite;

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

public abstract class Hilt_InviteCodeActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Null until componentManager() first runs; volatile so the double-checked lock below sees a
   * fully built manager from any thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards injectActivity so the entry point runs at most once, even if the context listener fires
   * again.
   */
  public boolean injected = false;

  public Hilt_InviteCodeActivity() {
    _initHiltInternal();
  }

  private void initSavedStateHandleHolder() {
    savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    // Extras are only supplied when the holder is invalid, so a holder that already has them keeps
    // them.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps super's factory so that ViewModels bound in Hilt come from the component and all
    // others fall back to the wrapped factory.
    return DefaultViewModelFactories.getActivityFactory(
        Hilt_InviteCodeActivity.this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked check skips the lock once the manager exists; the locked check stops two
    // threads from each creating one.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  public void injectActivity() {
    if (!injected) {
      injected = true;
      // The component object is cast to the entry point interface, which works because that
      // interface is installed in ActivityComponent.
      InviteCodeActivityEntryPoint injectActivityEntryPoint = (InviteCodeActivityEntryPoint) generatedComponent();
      injectActivityEntryPoint.injectInviteCodeActivity((InviteCodeActivity) UnsafeCasts.<InviteCodeActivity>unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public SavedStateHandleHolder savedStateHandleHolder;
}
