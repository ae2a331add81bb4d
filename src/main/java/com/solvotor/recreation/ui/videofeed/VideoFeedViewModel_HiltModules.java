/*
 * Registers VideoFeedViewModel with Hilt through two modules. KeyModule, in the activity-retained
 * component, adds true to the key set under the view model's class. BindsModule, in the view model
 * component, maps the same class key to the view model instance. Both entries are keyed by
 * LazyClassKey on VideoFeedViewModel.
 */
package com.solvotor.recreation.ui.videofeed;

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
        topLevelClass = VideoFeedViewModel.class
)
public final class VideoFeedViewModel_HiltModules {
    @dagger.Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        /**
         * Private constructor: only the static provide method is used.
         */
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @HiltViewModelMap.KeySet
        @LazyClassKey(VideoFeedViewModel.class)
        public static boolean provide() {
            // The value only marks presence; the class key carries the information.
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
        @LazyClassKey(VideoFeedViewModel.class)
        public abstract ViewModel bind(VideoFeedViewModel vm);
    }
}
