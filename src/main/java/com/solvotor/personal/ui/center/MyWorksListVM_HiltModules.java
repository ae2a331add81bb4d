/*
 * Registers MyWorksListVM with Hilt's view model map in two halves. KeyModule, in the
 * activity-retained component, puts its lazy class key into the KeySet map. BindsModule, in the
 * view model component, binds the instance under that same key as a ViewModel.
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
    topLevelClass = MyWorksListVM.class
)
public final class MyWorksListVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyWorksListVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // What matters is that the key is present; true is the constant value stored alongside it.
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
    @LazyClassKey(MyWorksListVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyWorksListVM vm);
  }
}
