/*
 * Registers PostViewModel in the view model map, keyed lazily by its class. KeyModule, in the
 * activity-retained component, adds a true entry to the key set, which marks the class as
 * available. BindsModule, in the view model component, binds the PostViewModel instance as a
 * ViewModel under that same class key.
 */
package com.solvotor.create.ui.post;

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
    topLevelClass = PostViewModel.class
)
public final class PostViewModel_HiltModules {
  @InstallIn(ActivityRetainedComponent.class)
  @Module
  public static final class KeyModule {
    /**
     * The private constructor leaves only the static provide method usable.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PostViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @InstallIn(ViewModelComponent.class)
  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PostViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PostViewModel vm);
  }
}
