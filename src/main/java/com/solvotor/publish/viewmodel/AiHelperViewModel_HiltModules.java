/*
 * Registers AiHelperViewModel with Hilt's view model lookup through two nested modules. KeyModule,
 * installed in the activity-retained component, puts the class into the key set. BindsModule,
 * installed in the view model component, maps the same class key to the instance as a ViewModel.
 */
package com.solvotor.publish.viewmodel;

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
    topLevelClass = AiHelperViewModel.class
)
public final class AiHelperViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AiHelperViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant; the key is what records that the class takes part.
      return true;
    }

    private KeyModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AiHelperViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AiHelperViewModel vm);
  }
}
