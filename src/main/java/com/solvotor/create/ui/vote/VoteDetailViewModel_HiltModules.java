/*
 * Registers VoteDetailViewModel with Hilt's view-model lookup. BindsModule, in the view-model
 * component, binds the instance into the ViewModel map keyed lazily by its class. KeyModule, in
 * the activity-retained component, adds that key to the key set with true, so the factory
 * recognises VoteDetailViewModel as Hilt-provided.
 */
package com.solvotor.create.ui.vote;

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
    topLevelClass = VoteDetailViewModel.class
)
public final class VoteDetailViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The private constructor stops instantiation, because Dagger reads only the abstract binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VoteDetailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VoteDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, and membership of the key is what the lookup checks.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VoteDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
