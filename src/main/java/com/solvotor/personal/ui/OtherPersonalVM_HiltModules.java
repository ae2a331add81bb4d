/*
 * Registers OtherPersonalVM in Hilt's view model map. KeyModule adds its class key to the key set
 * held in ActivityRetainedComponent, and BindsModule maps the same key to the view model inside
 * ViewModelComponent.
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

@OriginatingElement(topLevelClass = OtherPersonalVM.class)
public final class OtherPersonalVM_HiltModules {

    @InstallIn({ActivityRetainedComponent.class})
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @LazyClassKey(OtherPersonalVM.class)
        @HiltViewModelMap.KeySet
        @IntoMap
        @Provides
        public static boolean provide() {
            // Only the presence of the key matters; the value returned is always true.
            return true;
        }
    }

    @InstallIn({ViewModelComponent.class})
    @Module
    public static abstract class BindsModule {
        private BindsModule() {
        }

        // This key has to match KeyModule's so that a key found in the key set leads to this
        // binding.
        @LazyClassKey(OtherPersonalVM.class)
        @IntoMap
        @HiltViewModelMap
        @Binds
        public abstract ViewModel binViewModel(OtherPersonalVM vm);
    }
}
