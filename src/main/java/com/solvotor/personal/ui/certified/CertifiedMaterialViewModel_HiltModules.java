/*
 * Registers CertifiedMaterialViewModel with Hilt's view-model maps in two parts. KeyModule, on the
 * activity-retained component, adds a true key-set entry keyed lazily by the class. BindsModule,
 * on the view-model component, binds the concrete view model into the ViewModel map under the same
 * class key.
 */
package com.solvotor.personal.ui.certified;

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
    topLevelClass = CertifiedMaterialViewModel.class
)
public final class CertifiedMaterialViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor keeps the module from being instantiated, so only its static
     * provider method is used.
     */
    private KeyModule() {
    }

    /**
     * The value is always true. Only the key's presence matters, so that this class is recognised
     * as a Hilt view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CertifiedMaterialViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provideKeySetEntry() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to this view model as a ViewModel, so a lookup by class returns the
     * injected instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CertifiedMaterialViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(CertifiedMaterialViewModel viewModel);
  }
}
