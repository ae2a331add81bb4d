/*
 * Builds PostViewModel instances from an application Context and a RoomStoryApi. The two providers
 * are stored at construction, and each get() asks them for fresh values, so whether instances are
 * shared depends on the providers' own scoping. newInstance is the static path for callers that
 * already hold both values.
 */
package com.solvotor.create.ui.post;

import android.content.Context;

import api.RoomStoryApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PostViewModel_Factory implements Factory<PostViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<RoomStoryApi> repositoryProvider;

  public PostViewModel_Factory(Provider<Context> contextProvider,
      Provider<RoomStoryApi> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PostViewModel get() {
    // The context is fetched first and the repository second, in the same order as the
    // PostViewModel constructor parameters.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static PostViewModel_Factory create(Provider<Context> contextProvider,
      Provider<RoomStoryApi> repositoryProvider) {
    return new PostViewModel_Factory(contextProvider, repositoryProvider);
  }

  public static PostViewModel newInstance(Context context, RoomStoryApi repository) {
    return new PostViewModel(context, repository);
  }
}
