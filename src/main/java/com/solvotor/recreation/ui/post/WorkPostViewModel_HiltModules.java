/*
 * Registers WorkPostViewModel with Hilt's view model lookup through two modules sharing one class
 * key. KeyModule, in the activity-retained component, puts true into the key-set map. BindsModule,
 * in the view model component, binds the view model into the map of ViewModel instances.
 */
package com.solvotor.recreation.ui.post;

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
    topLevelClass = WorkPostViewModel.class
)
public final class WorkPostViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor stops instantiation from outside; Dagger reads the module only
     * through its annotations and static method.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkPostViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The constructor is private because the binding is declared by the abstract bind method
     * alone, and no instance is needed.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkPostViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(WorkPostViewModel viewModel);
  }
}
