/*
 * Registers CreateRoomVM in Hilt's view-model map in two parts, both keyed by the CreateRoomVM
 * class. KeyModule, installed in the activity-retained component, adds a true marker to the key
 * set. BindsModule, installed in the view-model component, binds the view model itself as a
 * ViewModel.
 */
package com.solvotor.create.ui.room;

import androidx.lifecycle.ViewModel;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = CreateRoomVM.class
)
public final class CreateRoomVM_HiltModules {
  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor leaves only the static provide method for Dagger to call.
     */
    private KeyModule() {
    }

    @dagger.Provides
    @dagger.multibindings.IntoMap
    @dagger.multibindings.LazyClassKey(CreateRoomVM.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  /**
   * An abstract module whose binds method only declares the mapping. No instance of it is ever
   * needed.
   */
  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.LazyClassKey(CreateRoomVM.class)
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(CreateRoomVM vm);
  }
}
