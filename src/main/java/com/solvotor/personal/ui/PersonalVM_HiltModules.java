/*
 * Adds PersonalVM to Hilt's view model map. KeyModule, installed in ActivityRetainedComponent,
 * puts PersonalVM's class key into the key set. BindsModule, installed in ViewModelComponent,
 * binds that same key to the PersonalVM instance.
 */
package com.solvotor.personal.ui;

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

@OriginatingElement(topLevelClass = PersonalVM.class)
public final class PersonalVM_HiltModules {

    @InstallIn({ActivityRetainedComponent.class})
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @LazyClassKey(PersonalVM.class)
        @HiltViewModelMap.KeySet
        @IntoMap
        @Provides
        public static boolean provide() {
            // Only the key's presence in the key set is used; this method always returns true.
            return true;
        }
    }

    @InstallIn({ViewModelComponent.class})
    @Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        // This key must match KeyModule's so that a key found in the key set resolves to this
        // binding.
        @LazyClassKey(PersonalVM.class)
        @IntoMap
        @HiltViewModelMap
        @Binds
        public abstract ViewModel binViewModel(PersonalVM vm);
    }
}
