/*
 * Registers CreateJoinedViewModel with Hilt through two modules. BindsModule, in the view model
 * component, maps the class key to the instance so it is served as a ViewModel. KeyModule, in the
 * activity-retained component, adds the same key to the key set that marks it as Hilt-managed.
 */
package com.solvotor.create.ui.joined;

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
    topLevelClass = CreateJoinedViewModel.class
)
public final class CreateJoinedViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this abstract binding by returning the given instance as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreateJoinedViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateJoinedViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateJoinedViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the map is used.
      return true;
    }
  }
}
