/*
 * Registers InviteCodeVM with Hilt in two maps keyed by its class. KeyModule adds a true entry to
 * the key set in ActivityRetainedComponent, which marks the class as one that Hilt builds.
 * BindsModule maps the same key to InviteCodeVM as a ViewModel in ViewModelComponent, and the
 * activity's ViewModel factory draws on that map to create it.
 */
package com.solvotor.personal.ui.setting.invite;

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
    topLevelClass = InviteCodeVM.class
)
public final class InviteCodeVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InviteCodeVM.class)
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
    @LazyClassKey(InviteCodeVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InviteCodeVM vm);
  }
}
