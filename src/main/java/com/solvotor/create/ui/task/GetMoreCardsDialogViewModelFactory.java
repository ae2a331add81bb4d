/*
 * Builds GetMoreCardsDialogViewModel instances for Dagger from a UserService provider. Each get()
 * asks the provider for a service and passes it to newInstance, which calls the view model
 * constructor. create() wraps a given provider in a new factory.
 */
package com.solvotor.create.ui.task;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GetMoreCardsDialogViewModelFactory implements Factory<GetMoreCardsDialogViewModel> {
    public final Provider<UserService> repositoryProvider;

    public GetMoreCardsDialogViewModelFactory(Provider<UserService> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // javax.inject.Provider
    public GetMoreCardsDialogViewModel get() {
        // Asks the provider on every call, so whether dialogs share one UserService is decided by
        // that provider's scope and not by this factory.
        return newInstance(this.repositoryProvider.get());
    }

    public static GetMoreCardsDialogViewModelFactory create(Provider<UserService> repositoryProvider) {
        return new GetMoreCardsDialogViewModelFactory(repositoryProvider);
    }

    public static GetMoreCardsDialogViewModel newInstance(UserService repository) {
        return new GetMoreCardsDialogViewModel(repository);
    }
}
