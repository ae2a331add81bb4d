/*
 * Registers LooksViewModel for Hilt's view model lookup. BindsModule, installed in the view model
 * component, binds the injected LooksViewModel into the map as a plain ViewModel, keyed by its
 * class. KeyModule, installed in the activity-retained component, puts true under the same class
 * key in the key set, which LooksKeySetFactory exposes.
 */
package com.solvotor.recreation.ui.looks;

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
    topLevelClass = LooksViewModel.class
)
public final class LooksViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor stops the module from being instantiated, since only its abstract
     * binding is used.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LooksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LooksViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LooksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
