/*
 * Registers PersonalImagesViewModel with Hilt in two halves: BindsModule adds the instance to the
 * ViewModel component's map under the class key, and KeyModule adds the same key in the
 * activity-retained component, so Hilt's factory knows the class is injectable before any
 * ViewModel component exists.
 */
package com.solvotor.recreation.ui.images;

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
    topLevelClass = PersonalImagesViewModel.class
)
public final class PersonalImagesViewModel_HiltModules {
  private PersonalImagesViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PersonalImagesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PersonalImagesViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PersonalImagesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant; what this entry contributes is its class key.
      return true;
    }
  }
}
