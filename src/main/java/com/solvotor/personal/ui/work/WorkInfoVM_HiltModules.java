/*
 * Registers WorkInfoVM with Hilt's view model lookup in two steps. KeyModule, in the
 * activity-retained component, adds a true entry keyed by WorkInfoVM to the KeySet map so Hilt
 * knows the class is a Hilt view model. BindsModule, in the view model component, binds WorkInfoVM
 * as a ViewModel into HiltViewModelMap so the instance can be built there.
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
    topLevelClass = WorkInfoVM.class
)
public final class WorkInfoVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor blocks instantiation; Dagger calls only the static method.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkInfoVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideWorkInfoVMKey() {
      // Only the entry's key matters; the constant true marks presence.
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
    @LazyClassKey(WorkInfoVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WorkInfoVM vm);
  }
}
