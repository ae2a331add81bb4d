/*
 * Registers StoryPublishViewModel with Hilt. KeyModule, in the activity-retained component, lists
 * the class in the key set. BindsModule, in the view model component, maps the same class key to
 * the instance as a ViewModel. Both must keep the same key.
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
    topLevelClass = StoryPublishViewModel.class
)
public final class StoryPublishViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StoryPublishViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A fixed value; the key alone marks the class.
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
    @LazyClassKey(StoryPublishViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoryPublishViewModel vm);
  }
}
