/*
 * Registers SuggestionVM with Hilt's ViewModel lookup through two nested modules. BindsModule adds
 * the view model to the HiltViewModelMap map in ViewModelComponent, and KeyModule puts its class
 * key into the key set in ActivityRetainedComponent.
 */
package com.solvotor.personal.ui.setting.suggestion;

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
    topLevelClass = SuggestionVM.class
)
public final class SuggestionVM_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map entry is keyed lazily by SuggestionVM's class, the same key KeyModule contributes,
     * so the key set and the map name one view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SuggestionVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SuggestionVM vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SuggestionVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the entry's presence matters; true marks SuggestionVM's class as part of the key set.
      return true;
    }
  }
}
