/*
 * Registers WorkReadDetailVM with Hilt. KeyModule, in the activity-retained component, puts a true
 * entry keyed by WorkReadDetailVM into the KeySet map, which marks the class as a Hilt view model.
 * BindsModule, in the view model component, maps that key to the WorkReadDetailVM instance as a
 * ViewModel in HiltViewModelMap, so both entries must use the same class key.
 */
package com.solvotor.personal.ui.work;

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
    topLevelClass = WorkReadDetailVM.class
)
public final class WorkReadDetailVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Private, so nothing outside the class can create a KeyModule; Dagger needs only the static
     * provider.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkReadDetailVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideWorkReadDetailVMKey() {
      // The map value is a fixed true; Hilt relies on the key being present.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkReadDetailVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WorkReadDetailVM vm);
  }
}
