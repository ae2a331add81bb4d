/*
 * Base activity that adds Hilt injection to BindPhoneActivity. The constructor registers a
 * context-available listener, so injectActivity runs while the activity is being created.
 * injectActivity gets the component from the lazily built ActivityComponentManager and passes the
 * activity to the entry point. onCreate then takes the SavedStateHandleHolder from that same
 * manager, and onDestroy clears it. The default view model factory is wrapped so that Hilt view
 * models resolve through this component.
 */
package com.solvotor.personal.ui.setting.bind;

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

public abstract class Hilt_BindPhoneActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Built lazily by componentManager; volatile so that a thread passing the unlocked first null
   * check sees a fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before inject is called, so a repeated context callback or a direct call does not inject
   * the fields a second time.
   */
  public boolean injected = false;

  public Hilt_BindPhoneActivity() {
    super();
    registerContextListener();
  }

  /**
   * Reuses the component manager that injection used. When isInvalid reports the holder has no
   * extras yet, it is given this activity's default view model creation extras.
   */
  private void setupSavedStateHandle() {
    this.savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Overridable hook that componentManager calls at most once for each activity instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Injects the activity only once, through the generated entry point.
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((BindPhoneActivityEntryPoint) this.generatedComponent()).inject(((BindPhoneActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The holder is only assigned in onCreate, so it is still null if destruction comes before
    // setupSavedStateHandle has run.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists, and the
    // inner check stops two threads that both saw null from each creating one.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }
}
