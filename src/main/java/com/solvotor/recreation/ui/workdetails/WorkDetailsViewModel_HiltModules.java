/*
 * Registers WorkDetailsViewModel with Hilt through two modules. KeyModule, in the
 * activity-retained component, adds true to the key set under the class key. BindsModule, in the
 * view model component, binds the view model into the ViewModel map under that same key. Both
 * entries use LazyClassKey on WorkDetailsViewModel.
 */
package com.solvotor.recreation.ui.workdetails;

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
        topLevelClass = WorkDetailsViewModel.class
)
public final class WorkDetailsViewModel_HiltModules {
    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        /**
         * Private constructor: the module is used only through its static provide method.
         */
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(WorkDetailsViewModel.class)
        public static boolean provide() {
            // The value is only a marker; the class key is what gets looked up.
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
        @HiltViewModelMap
        @LazyClassKey(WorkDetailsViewModel.class)
        public abstract ViewModel bind(WorkDetailsViewModel vm);
    }
}
