/*
 * Ties ImageCreateViewModel into Hilt's view model maps. KeyModule, in the activity-retained
 * component, lists the class in the key set that ImageCreateViewModelKeyFactory reads from.
 * BindsModule, in the view model component, maps that class key to the injected instance typed as
 * ViewModel.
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
    topLevelClass = ImageCreateViewModel.class
)
public final class ImageCreateViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ImageCreateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant value; only the key carries meaning here.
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
    @LazyClassKey(ImageCreateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ImageCreateViewModel vm);
  }
}
