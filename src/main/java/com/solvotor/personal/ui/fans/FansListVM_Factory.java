/*
 * Builds FansListVM instances from a UserService provider. get pulls a service from the provider
 * on each call and passes it to newInstance, the only place the constructor runs. create only
 * wraps the provider.
 */
package com.solvotor.personal.ui.fans;

import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FansListVM_Factory implements Factory<FansListVM> {
    public final Provider<UserService> repositoryProvider;

    public FansListVM_Factory(Provider<UserService> provider) {
        this.repositoryProvider = provider;
    }

    @Override // javax.inject.Provider
    public FansListVM get() {
        return newInstance(this.repositoryProvider.get());
    }

    public static FansListVM_Factory create(Provider<UserService> provider) {
        return new FansListVM_Factory(provider);
    }

    public static FansListVM newInstance(UserService userService) {
        return new FansListVM(userService);
    }
}
