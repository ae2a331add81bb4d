/*
 * Registers RoomMemberVM with Hilt through two modules keyed by the same lazy class key.
 * BindsModule, in the view-model component, binds the view model into Hilt's view-model map
 * without a factory method of its own; KeyModule, in the activity-retained component, adds a
 * constant true entry to the matching key set.
 */
package com.solvotor.create.ui.room.member;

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
    topLevelClass = RoomMemberVM.class
)
public final class RoomMemberVM_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RoomMemberVM.class)
    public abstract ViewModel bind(RoomMemberVM vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RoomMemberVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
