/*
 * Makes ImageCreateResultViewModel reachable through Hilt in two steps. KeyModule adds its class
 * to the key set in the activity-retained component. BindsModule, in the view model component,
 * binds the instance as a ViewModel under the same class key, so both lookups agree on one key.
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
    topLevelClass = ImageCreateResultViewModel.class
)
public final class ImageCreateResultViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ImageCreateResultViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }

    /**
     * Private constructor, so the module is used only for its static provider.
     */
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
    @LazyClassKey(ImageCreateResultViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ImageCreateResultViewModel vm);
  }
}
