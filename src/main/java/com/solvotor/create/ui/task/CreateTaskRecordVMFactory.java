/*
 * Builds CreateTaskRecordVM instances for Dagger from a RoomStoryApi provider. Each get() asks the
 * provider for a repository and hands it to newInstance, which calls the view model constructor.
 * create() wraps a given provider in a new factory.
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
public final class CreateTaskRecordVMFactory implements Factory<CreateTaskRecordVM> {
    public final Provider<RoomStoryApi> repositoryProvider;

    public CreateTaskRecordVMFactory(Provider<RoomStoryApi> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public CreateTaskRecordVM get() {
        // Looks up the repository again on every call, so whether two view models share one
        // repository depends on that provider's scope.
        return newInstance(this.repositoryProvider.get());
    }

    public static CreateTaskRecordVMFactory create(Provider<RoomStoryApi> repositoryProvider) {
        return new CreateTaskRecordVMFactory(repositoryProvider);
    }

    public static CreateTaskRecordVM newInstance(RoomStoryApi repository) {
        return new CreateTaskRecordVM(repository);
    }
}
