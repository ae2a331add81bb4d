/*
 * Gives SolvotorApp its application-wide Dagger component and injects its fields. The manager's
 * supplier builds that component with this application as context; hiltInternalInject() casts it
 * to SolvotorAppInjector.
 */
package com.solvotor.cocreate;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SolvotorApp extends Application implements GeneratedComponentManagerHolder {
  public boolean injected = false;

  /**
   * The supplier runs when the manager first needs the component.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerSolvotorAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SolvotorApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so fields are set before anything that SolvotorApp
    // does after its super call.
    hiltInternalInject();
    super.onCreate();
  }

  public void hiltInternalInject() {
    // The flag stops a second injection.
    if (!injected) {
      injected = true;
      ((SolvotorAppInjector) generatedComponent()).inject(UnsafeCasts.<SolvotorApp>unsafeCast(this));
    }
  }
}
