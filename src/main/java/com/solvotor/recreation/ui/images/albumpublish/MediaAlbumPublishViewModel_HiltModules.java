/*
 * Registers MediaAlbumPublishViewModel with Hilt's view model map in two parts. BindsModule,
 * installed in the view model component, maps the view model's class key to the injected instance
 * as a ViewModel. KeyModule, installed in the activity-retained component, puts true under the
 * same class key in the key set, which MediaAlbumPublishKeySetFactory reads.
 */
package com.solvotor.recreation.ui.images.albumpublish;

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
    topLevelClass = MediaAlbumPublishViewModel.class
)
public final class MediaAlbumPublishViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor stops the module from being instantiated; Dagger only reads its
     * binding declarations.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MediaAlbumPublishViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MediaAlbumPublishViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MediaAlbumPublishViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
