/*
 * Wires StoryModelViewModel into Hilt's view model lookup. KeyModule adds its class to the key set
 * provided by the activity-retained component. BindsModule, in the view model component, binds the
 * instance as a ViewModel under the same class key that the key set uses.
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
    topLevelClass = StoryModelViewModel.class
)
public final class StoryModelViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StoryModelViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Same constant for every key; the entry's key is what records the class.
      return true;
    }

    /**
     * Private constructor; only the static method is used.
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
    @LazyClassKey(StoryModelViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoryModelViewModel vm);
  }
}
