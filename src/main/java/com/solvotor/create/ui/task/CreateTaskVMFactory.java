/*
 * Builds CreateTaskVM instances for Dagger from a RoomStoryApi provider. Each get() pulls a
 * repository from the provider and passes it to newInstance, which calls the view model
 * constructor. create() wraps a given provider in a new factory.
 */
package com.solvotor.create.ui.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateTaskVMFactory implements Factory<CreateTaskVM> {
    public final Provider<RoomStoryApi> repositoryProvider;

    public CreateTaskVMFactory(Provider<RoomStoryApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public CreateTaskVM get() {
        // Looks up the repository on every call, so repository sharing between view models follows
        // the provider's scope.
        return newInstance(this.repositoryProvider.get());
    }

    public static CreateTaskVMFactory create(Provider<RoomStoryApi> repositoryProvider) {
        return new CreateTaskVMFactory(repositoryProvider);
    }

    public static CreateTaskVM newInstance(RoomStoryApi repository) {
        return new CreateTaskVM(repository);
    }
}
