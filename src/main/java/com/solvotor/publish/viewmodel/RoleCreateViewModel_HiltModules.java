/*
 * Hooks RoleCreateViewModel into Hilt's view model lookup. KeyModule, installed in the
 * activity-retained component, adds the class key to the key set that
 * RoleCreateViewModelKeyFactory forwards. BindsModule, installed in the view model component,
 * binds the instance as a ViewModel under that same key.
 */
package com.solvotor.publish.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = RoleCreateViewModel.class
)
public final class RoleCreateViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RoleCreateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    private KeyModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RoleCreateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RoleCreateViewModel vm);
  }
}
