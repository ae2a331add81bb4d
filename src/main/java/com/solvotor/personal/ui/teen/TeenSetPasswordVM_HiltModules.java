/*
 * Registers TeenSetPasswordVM with Hilt's ViewModel support through two modules. KeyModule,
 * installed in the activity-retained component, adds a true entry keyed lazily by the class to the
 * key-set map. BindsModule, installed in the view-model component, binds the same class into the
 * ViewModel map that the Hilt factory builds from.
 */
package com.solvotor.personal.ui.teen;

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
    topLevelClass = TeenSetPasswordVM.class
)
public final class TeenSetPasswordVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor means the module is used only through its static provider.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenSetPasswordVM.class)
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
    @LazyClassKey(TeenSetPasswordVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(TeenSetPasswordVM vm);
  }
}
