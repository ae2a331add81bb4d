/*
 * Builds OtherPersonalVM from a UserService and a MediaWorkService. get resolves both providers
 * and calls newInstance, while newInstance lets callers build the view model from instances they
 * already hold.
 */
package com.solvotor.personal.ui;

import api.MediaWorkService;
import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OtherPersonalVM_Factory implements Factory<OtherPersonalVM> {
    public final Provider<UserService> userServiceProvider;

    public final Provider<MediaWorkService> mediaWorkServiceProvider;

    public OtherPersonalVM_Factory(
            Provider<UserService> userServiceProvider,
            Provider<MediaWorkService> mediaWorkServiceProvider) {
        this.userServiceProvider = userServiceProvider;
        this.mediaWorkServiceProvider = mediaWorkServiceProvider;
    }

    public static OtherPersonalVM_Factory create(
            Provider<UserService> userServiceProvider,
            Provider<MediaWorkService> mediaWorkServiceProvider) {
        return new OtherPersonalVM_Factory(userServiceProvider, mediaWorkServiceProvider);
    }

    /**
     * Passes the arguments straight to the constructor in the same order.
     */
    public static OtherPersonalVM newInstance(UserService userService,
                                              MediaWorkService mediaWorkService) {
        return new OtherPersonalVM(userService, mediaWorkService);
    }

    @Override
    public OtherPersonalVM get() {
        // Both providers are read on every call and a new OtherPersonalVM is built each time, so
        // this factory caches nothing. userService is resolved before mediaWorkService.
        return newInstance(userServiceProvider.get(), mediaWorkServiceProvider.get());
    }
}
