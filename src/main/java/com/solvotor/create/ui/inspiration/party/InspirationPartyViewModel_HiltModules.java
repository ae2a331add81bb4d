/*
 * Registers InspirationPartyViewModel with Hilt through two modules. BindsModule, in the view
 * model component, maps the view model's class key to its instance so it is served as a ViewModel.
 * KeyModule, in the activity-retained component, adds the same class key to the key set that marks
 * it as Hilt-managed.
 */
package com.solvotor.create.ui.inspiration.party;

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
    topLevelClass = InspirationPartyViewModel.class
)
public final class InspirationPartyViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger implements the binding by returning the given instance as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InspirationPartyViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InspirationPartyViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InspirationPartyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the presence of the class key in the map matters.
      return true;
    }
  }
}
