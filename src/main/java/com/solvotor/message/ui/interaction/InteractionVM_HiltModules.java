/*
 * Registers InteractionVM with Hilt's view-model lookup through two modules. BindsModule, in the
 * ViewModelComponent, binds InteractionVM as a ViewModel into a map under a lazy class key;
 * KeyModule, in the ActivityRetainedComponent, adds true under the same class key to the key set.
 */
package com.solvotor.message.ui.interaction;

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
    topLevelClass = InteractionVM.class
)
public final class InteractionVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InteractionVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindInteractionVM(InteractionVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InteractionVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value only marks that the key is present; it is always true.
      return true;
    }
  }
}
