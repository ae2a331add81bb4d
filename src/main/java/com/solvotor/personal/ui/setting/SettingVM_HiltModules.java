/*
 * Registers SettingVM with Hilt's ViewModel support through two Dagger modules keyed by the same
 * class. BindsModule, installed in the ViewModel component, puts SettingVM into the ViewModel map.
 * KeyModule, installed in the activity-retained component, adds an entry to the key-set map, and
 * that entry marks the class as one Hilt can create.
 */
package com.solvotor.personal.ui.setting;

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
    topLevelClass = SettingVM.class
)
public final class SettingVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor means the module is never instantiated; Dagger only reads its
     * abstract binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SettingVM.class)
    public abstract ViewModel bindViewModel(SettingVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor works with the static provide method, so no module instance is
     * needed.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SettingVM.class)
    public static boolean provide() {
      // The value is always true; the class key is what carries the meaning.
      return true;
    }
  }
}
