/*
 * Registers HeatForWorkVM for lookup by class through two modules: BindsModule puts the view
 * model, as a ViewModel, into the ViewModelComponent map, and KeyModule adds a true entry under
 * the same class key to the key set in the ActivityRetainedComponent.
 */
package com.solvotor.create.ui.heat;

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
    topLevelClass = HeatForWorkVM.class
)
public final class HeatForWorkVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the HeatForWorkVM instance upcast to ViewModel, keyed lazily by its class
     * so the class need not be loaded to build the map.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(HeatForWorkVM.class)
    public abstract ViewModel bind(HeatForWorkVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of this class key in the key set matters; the true value carries nothing
     * else.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(HeatForWorkVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
