/*
 * Registers StoryCreateViewModel for Hilt injection in two parts. KeyModule, in the
 * activity-retained component, adds the class key to the key set. BindsModule, in the view model
 * component, binds the created instance as a ViewModel under that key, so the two maps line up.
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
    topLevelClass = StoryCreateViewModel.class
)
public final class StoryCreateViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StoryCreateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Constant flag; presence of the key is what counts.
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
    @LazyClassKey(StoryCreateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoryCreateViewModel vm);
  }
}
