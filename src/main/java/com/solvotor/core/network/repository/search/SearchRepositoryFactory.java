/*
 * Dagger factory supplying SearchRepositoryImpl, which has a no-argument constructor, through one
 * shared stateless factory.
 */
package com.solvotor.core.network.repository.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SearchRepositoryFactory implements Factory<SearchRepositoryImpl> {
  @Override
  public SearchRepositoryImpl get() {
    // Returns a new instance per call; callers that need one repository must hold on to it
    // themselves.
    return newInstance();
  }

  public static SearchRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchRepositoryImpl newInstance() {
    return new SearchRepositoryImpl();
  }

  public static final class InstanceHolder {
    public static final SearchRepositoryFactory INSTANCE = new SearchRepositoryFactory();
  }
}
