/*
 * Builds PersonInfoVM instances from a UserService provider and an application Context provider,
 * both handed in through create or the constructor.
 */
package com.solvotor.personal.ui.info;

import android.content.Context;

import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PersonInfoVM_Factory implements Factory<PersonInfoVM> {
  public final Provider<UserService> repositoryProvider;

  public final Provider<Context> contextProvider;

  public PersonInfoVM_Factory(Provider<UserService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonInfoVM get() {
    // Both providers are queried on every call and a new PersonInfoVM is returned each time;
    // whether the dependencies are shared depends on how those providers are bound.
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static PersonInfoVM_Factory create(Provider<UserService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new PersonInfoVM_Factory(repositoryProvider, contextProvider);
  }

  /**
   * Static path needing no factory instance; passes the arguments to PersonInfoVM's constructor in
   * the same order, repository first.
   */
  public static PersonInfoVM newInstance(UserService repository, Context context) {
    return new PersonInfoVM(repository, context);
  }
}
