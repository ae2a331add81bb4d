/*
 * Base activity that wires Hilt dependency injection into WorkSearchActivity. A context listener
 * added in the constructor triggers inject(), which resolves the activity component lazily through
 * componentManager(). Through WorkSearchActivityEntryPoint it then injects the subclass's fields a
 * single time. onCreate fetches the SavedStateHandleHolder from that component manager, and
 * onDestroy clears it. View models come from Hilt's activity factory, which wraps the superclass
 * factory.
 */
package com.solvotor.recreation.ui.search;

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

public abstract class Hilt_WorkSearchActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Created lazily by componentManager(). The volatile modifier makes a manager built by one
   * thread fully visible to others that read it without the lock.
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
    // The first check avoids locking once the manager exists. The second check, made under the
    // lock, keeps two concurrent callers from building two managers.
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
    // An invalid holder receives this activity's default view model creation extras before any
    // view model is built from it.
    if (savedStateHandleHolder.isInvalid()) {
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public Hilt_WorkSearchActivity() {
    super();
    addInjectionListener();
  }

  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Called during the superclass onCreate when the context is attached, so subclass code
        // after super.onCreate already sees injected fields.
        inject();
      }
    });
  }

  public void inject() {
    // Guarded by the injected flag, so a second callback or a manual call does not inject again.
    if (!injected) {
      injected = true;

      WorkSearchActivityEntryPoint  generatedInjector = (WorkSearchActivityEntryPoint ) generatedComponent();
      WorkSearchActivity  unsafeCasted = UnsafeCasts.unsafeCast(this);
      generatedInjector.injectWorkSearchActivity(unsafeCasted);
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
    // The null check covers an activity destroyed before onCreate set the holder, which would
    // otherwise throw on clear().
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
