/*
 * Registers GetMoreCardsDialogViewModel with Hilt through two modules sharing one lazy class key.
 * BindsModule, installed in the view-model component, binds the view model into Hilt's view-model
 * map as a ViewModel; KeyModule, installed in the activity-retained component, adds a constant
 * true entry for the same key to the matching key set.
 */
package com.solvotor.create.ui.task;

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
    topLevelClass = GetMoreCardsDialogViewModel.class
)
public final class GetMoreCardsDialogViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GetMoreCardsDialogViewModel.class)
    public abstract ViewModel bind(GetMoreCardsDialogViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GetMoreCardsDialogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
