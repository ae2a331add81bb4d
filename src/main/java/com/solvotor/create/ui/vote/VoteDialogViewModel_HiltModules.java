/*
 * Registers VoteDialogViewModel with Hilt's view model maps through two Dagger modules. KeyModule,
 * installed in the activity-retained component, adds a true entry to the HiltViewModelMap.KeySet
 * map. BindsModule, installed in the view model component, binds the class as a ViewModel in the
 * HiltViewModelMap map. Both key their entry by the VoteDialogViewModel class through
 * LazyClassKey.
 */
package com.solvotor.create.ui.vote;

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
    topLevelClass = VoteDialogViewModel.class
)
public final class VoteDialogViewModel_HiltModules {
  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VoteDialogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoteDialogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VoteDialogViewModel vm);
  }
}
