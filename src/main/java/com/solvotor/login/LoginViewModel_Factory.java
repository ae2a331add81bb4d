/*
 * Dagger factory that builds a new LoginViewModel on every get call from three providers: an
 * AuthApi, a UserService and a SavedStateHandle. The providers are stored at construction and
 * asked for values only when get runs, so no dependency is resolved earlier. newInstance is the
 * direct constructor path that takes ready values and bypasses the providers.
 */
package com.solvotor.login;

import androidx.lifecycle.SavedStateHandle;

import api.AuthApi;
import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  public final Provider<AuthApi> repositoryProvider;

  public final Provider<UserService> useCaseProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public LoginViewModel_Factory(Provider<AuthApi> repositoryProvider,
      Provider<UserService> useCaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call pulls from the providers again in constructor-argument order (repository, use
    // case, saved state handle), so scoping decides whether values are shared.
    return newInstance(repositoryProvider.get(), useCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthApi> repositoryProvider,
      Provider<UserService> useCaseProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LoginViewModel_Factory(repositoryProvider, useCaseProvider, savedStateHandleProvider);
  }

  public static LoginViewModel newInstance(AuthApi repository, UserService useCase,
      SavedStateHandle savedStateHandle) {
    return new LoginViewModel(repository, useCase, savedStateHandle);
  }
}
