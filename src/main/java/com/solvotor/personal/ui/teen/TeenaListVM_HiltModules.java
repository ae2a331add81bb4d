/*
 * Registers TeenaListVM with Hilt's view-model lookup in two modules. BindsModule maps the class
 * key to the injected TeenaListVM as a ViewModel inside ViewModelComponent. KeyModule puts a true
 * flag under the same key into the key set held by ActivityRetainedComponent.
 */
package com.solvotor.personal.ui.teen;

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
    topLevelClass = TeenaListVM.class
)
public final class TeenaListVM_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor stops anyone from creating this module, and Dagger reads only its
     * annotated abstract binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeenaListVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeenaListVM vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenaListVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks that the key is present, so the map entry itself is what matters.
      return true;
    }
  }
}
