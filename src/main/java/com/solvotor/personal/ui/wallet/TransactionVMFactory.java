/*
 * Builds TransactionVM objects for Dagger: get() takes a UserService from the held provider and
 * passes it to newInstance, which calls the TransactionVM constructor.
 */
package com.solvotor.personal.ui.wallet;

import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransactionVMFactory implements Factory<TransactionVM> {
  public final Provider<UserService> walletProvider;

  public TransactionVMFactory(Provider<UserService> walletProvider) {
    this.walletProvider = walletProvider;
  }

  @Override
  public TransactionVM get() {
    // The service is fetched from the provider again on each get() call, so every new view model
    // gets whatever the provider yields at that moment.
    return newInstance(walletProvider.get());
  }

  public static TransactionVMFactory create(Provider<UserService> walletProvider) {
    return new TransactionVMFactory(walletProvider);
  }

  public static TransactionVM newInstance(UserService wallet) {
    return new TransactionVM(wallet);
  }
}
