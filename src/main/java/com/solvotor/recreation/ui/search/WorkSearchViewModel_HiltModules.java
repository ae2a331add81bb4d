/*
 * Registers WorkSearchViewModel for Hilt's view model lookup with two modules keyed by the same
 * class. KeyModule, installed in the activity-retained component, adds true to the key-set map.
 * BindsModule, installed in the view model component, maps that key to the view model as a
 * ViewModel.
 */
package com.solvotor.recreation.ui.search;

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
    topLevelClass = WorkSearchViewModel.class
)
public final class WorkSearchViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor stops outside instantiation; Dagger uses only the module's
     * annotations and its static provide method.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkSearchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The constructor is private because the abstract bind method alone declares the binding, and
     * no instance is ever needed.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkSearchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(WorkSearchViewModel viewModel);
  }
}
