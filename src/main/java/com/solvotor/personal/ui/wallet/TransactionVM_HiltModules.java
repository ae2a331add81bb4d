/*
 * Registers TransactionVM with Hilt in two parts.
 */
package com.solvotor.personal.ui.wallet;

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
    topLevelClass = TransactionVM.class
)
public final class TransactionVM_HiltModules {
  /**
   * Puts TransactionVM's class key into the HiltViewModelMap.KeySet map, installed in
   * ActivityRetainedComponent, so the ViewModel factory knows this class is Hilt-provided.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TransactionVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      
      // The value is only a marker; the presence of the key is what counts.
      return true;
    }
  }

  /**
   * Installed in ViewModelComponent, it maps TransactionVM's key to the instance itself as a
   * ViewModel.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so the map entry is the injected TransactionVM with no extra
     * construction step.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TransactionVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TransactionVM vm);
  }
}
