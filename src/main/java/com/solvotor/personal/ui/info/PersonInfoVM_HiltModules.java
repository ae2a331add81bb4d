/*
 * Registers PersonInfoVM with Hilt in two maps keyed by its class. BindsModule, in the view model
 * component, puts the instance into the view model map. KeyModule, in the activity-retained
 * component, puts a true marker into the key set, which lets Hilt's factory recognise the class as
 * one it builds.
 */
package com.solvotor.personal.ui.info;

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
   topLevelClass = PersonInfoVM.class
)
public final class PersonInfoVM_HiltModules {
   @dagger.Module
   @InstallIn({ViewModelComponent.class})
   public abstract static class BindsModule {
      private BindsModule() {
      }

      @Binds
      @IntoMap
      @LazyClassKey(PersonInfoVM.class)
      @HiltViewModelMap
      public abstract ViewModel bindViewModel(PersonInfoVM viewModel);
   }

   @dagger.Module
   @InstallIn({ActivityRetainedComponent.class})
   public static final class KeyModule {
      private KeyModule() {
      }

      @Provides
      @IntoMap
      @LazyClassKey(PersonInfoVM.class)
      @HiltViewModelMap.KeySet
      public static boolean provideKeySet() {
         // The value is only a presence marker; the class key carries the meaning.
         return true;
      }
   }
}
