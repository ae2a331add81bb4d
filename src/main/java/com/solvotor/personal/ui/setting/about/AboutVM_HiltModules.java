/*
 * Registers AboutVM with Hilt's view-model lookup through two modules that share AboutVM's class
 * key. The key module, in the activity-retained component, marks the class as injectable. The
 * binds module, in the view-model component, maps that key to AboutVM as a ViewModel, and Hilt's
 * factory takes the instance from that map.
 */
package com.solvotor.personal.ui.setting.about;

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
    topLevelClass = AboutVM.class
)
public final class AboutVM_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AboutVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideAboutVMKey() {
      // The value is a constant; the class key on this entry is what records AboutVM.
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
    @LazyClassKey(AboutVM.class)
    @HiltViewModelMap
    public abstract ViewModel bind(AboutVM vm);
  }
}
