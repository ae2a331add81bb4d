/*
 * Registers CreateTaskRecordVM with Hilt using two modules that share one lazy class key.
 * BindsModule, installed in the view-model component, maps that key to the view model as a
 * ViewModel binding; KeyModule, installed in the activity-retained component, contributes a true
 * entry under the same key to Hilt's view-model key set.
 */
package com.solvotor.create.ui.task;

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
    topLevelClass = CreateTaskRecordVM.class
)
public final class CreateTaskRecordVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CreateTaskRecordVM.class)
    public abstract ViewModel bind(CreateTaskRecordVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CreateTaskRecordVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
