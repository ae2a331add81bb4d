/*
 * Registers FansListVM with Hilt's ViewModel lookup through two modules that must use the same
 * class key. BindsModule, in the ViewModel component, puts the instance into the ViewModel map.
 * KeyModule, in the activity-retained component, adds that key to the set Hilt checks when
 * deciding which ViewModels it may create.
 */
package com.solvotor.personal.ui.fans;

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

@OriginatingElement(topLevelClass = FansListVM.class)
public final class FansListVM_HiltModules {

    @dagger.Module
    @InstallIn({ViewModelComponent.class})
    public static abstract class BindsModule {
        @Binds
        @HiltViewModelMap
        @IntoMap
        @LazyClassKey(FansListVM.class)
        public abstract ViewModel bindFansListVM(FansListVM FansListVM);

        // The private constructor blocks instantiation; the module is only read for its bindings.
        private BindsModule() {
        }
    }

    @dagger.Module
    @InstallIn({ActivityRetainedComponent.class})
    public static final class KeyModule {
        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(FansListVM.class)
        public static boolean provideFansListVMKey() {
            // The value true is only a marker; what counts is that the key is present in the set.
            return true;
        }

        private KeyModule() {
        }
    }
}
