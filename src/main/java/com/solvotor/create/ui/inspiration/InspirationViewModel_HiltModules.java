/*
 * Registers InspirationViewModel with Hilt through two modules. BindsModule, in
 * ViewModelComponent, maps the view model into Hilt's ViewModel map under its class key.
 * KeyModule, in ActivityRetainedComponent, adds the same class key to the key set with the value
 * true, which InspirationViewModelKeyFactory reads.
 */
package com.solvotor.create.ui.inspiration;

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
    topLevelClass = InspirationViewModel.class
)
public final class InspirationViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor stops instances; Dagger only reads the abstract binding.
     */
    private BindsModule() {
    }

    /**
     * This only maps an existing binding: Dagger builds InspirationViewModel elsewhere, through
     * its own factory, and this method ties that instance to the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InspirationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(InspirationViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InspirationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // This constant is the only value the key-set entry ever holds.
      return true;
    }
  }
}
