/*
 * Registers CreateRecommendViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule, installed in ViewModelComponent, places the view model in a map as a ViewModel,
 * keyed lazily by its class. KeyModule, installed in ActivityRetainedComponent, adds an entry
 * under the same class key to the key-set map. The two keys must name the same class so that both
 * entries line up.
 */
package com.solvotor.create.ui.recommend;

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
    topLevelClass = CreateRecommendViewModel.class
)
public final class CreateRecommendViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    /**
     * The private constructor keeps anyone from instantiating this abstract module; Dagger reads
     * only its binding declaration.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateRecommendViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateRecommendViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateRecommendViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant carries no data beyond true; the class key on this method identifies the view
      // model.
      return true;
    }
  }
}
