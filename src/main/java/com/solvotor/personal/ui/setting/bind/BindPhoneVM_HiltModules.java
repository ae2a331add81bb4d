/*
 * Registers BindPhoneVM with Hilt's view model map in two halves that share the same lazy class
 * key. BindsModule, installed in the view model component, maps the class to its instance as a
 * ViewModel. KeyModule, installed in the activity-retained component, adds the class to the key
 * set that marks it as a Hilt view model.
 */
package com.solvotor.personal.ui.setting.bind;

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
    topLevelClass = BindPhoneVM.class
)
public final class BindPhoneVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BindPhoneVM.class)
    @HiltViewModelMap
    public abstract ViewModel bind(BindPhoneVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BindPhoneVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
