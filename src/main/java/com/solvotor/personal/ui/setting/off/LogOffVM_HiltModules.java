/*
 * Registers LogOffVM with Hilt in two maps keyed by its class. KeyModule puts a true entry in the
 * key set in ActivityRetainedComponent, which marks the class as built by Hilt. BindsModule maps
 * the same key to LogOffVM as a ViewModel in ViewModelComponent, and the activity's ViewModel
 * factory creates it from that map.
 */
package com.solvotor.personal.ui.setting.off;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = LogOffVM.class
)
public final class LogOffVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LogOffVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LogOffVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LogOffVM vm);
  }
}
