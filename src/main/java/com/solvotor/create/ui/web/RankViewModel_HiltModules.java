/*
 * Registers RankViewModel with Hilt's ViewModel maps in two modules, both keyed lazily by
 * RankViewModel.class. KeyModule, installed in the activity-retained component, adds an entry to
 * the KeySet map, marking the class as a Hilt ViewModel. BindsModule, installed in the ViewModel
 * component, binds the injected RankViewModel as a ViewModel in the HiltViewModelMap.
 */
package com.solvotor.create.ui.web;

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
    topLevelClass = RankViewModel.class
)
public final class RankViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RankViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks presence; the class key is what the KeySet map records.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RankViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bind(RankViewModel viewModel);
  }
}
