/*
 * Makes RoleTimberViewModel injectable through Hilt's view model maps. KeyModule puts its class
 * into the key set in the activity-retained component. BindsModule, scoped to the view model
 * component, maps the same class key to the instance typed as ViewModel.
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
    topLevelClass = RoleTimberViewModel.class
)
public final class RoleTimberViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RoleTimberViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    /**
     * Private so the module cannot be instantiated; Dagger calls the static provider.
     */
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
    @LazyClassKey(RoleTimberViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RoleTimberViewModel vm);
  }
}
