/*
 * Registers CreationCenterVM with Hilt's view model map in two parts. KeyModule, in the
 * activity-retained component, adds its class key to the KeySet map. BindsModule, in the view
 * model component, binds the instance as a ViewModel under the same lazy class key.
 */
package com.solvotor.personal.ui.center;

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
    topLevelClass = CreationCenterVM.class
)
public final class CreationCenterVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreationCenterVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's presence in the map carries the meaning; true is just the fixed value stored
      // with the key.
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
    @LazyClassKey(CreationCenterVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreationCenterVM vm);
  }
}
