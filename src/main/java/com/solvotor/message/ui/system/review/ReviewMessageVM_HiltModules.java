/*
 * Registers ReviewMessageVM with Hilt in two maps, both keyed lazily by its class. KeyModule, in
 * the activity-retained component, puts a true entry in the key set that marks the class as a Hilt
 * view model. BindsModule, in the view-model component, puts the injected instance into the
 * ViewModel map that the factory builds from. Both must use the same class key for a lookup to
 * match.
 */
package com.solvotor.message.ui.system.review;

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
    topLevelClass = ReviewMessageVM.class
)
public final class ReviewMessageVM_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The private constructor keeps the module from being instantiated, since its only method is
     * static.
     */
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReviewMessageVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provideReviewMessageVMKey() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReviewMessageVM.class)
    @HiltViewModelMap
    public abstract ViewModel bindReviewMessageVM(ReviewMessageVM vm);
  }
}
