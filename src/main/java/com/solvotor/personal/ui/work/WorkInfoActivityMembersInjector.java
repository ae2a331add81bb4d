/*
 * Fills WorkInfoActivity's injected workEntry field: injectMembers takes a ReadDetailNavigator
 * from the provider and hands it to the static injectWorkEntry, which assigns it.
 */
package com.solvotor.personal.ui.work;

import app.navigation.ReadDetailNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class WorkInfoActivityMembersInjector implements MembersInjector<WorkInfoActivity> {
  public final Provider<ReadDetailNavigator> workEntryProvider;

  public WorkInfoActivityMembersInjector(Provider<ReadDetailNavigator> workEntryProvider) {
    this.workEntryProvider = workEntryProvider;
  }

  public static MembersInjector<WorkInfoActivity> create(
      Provider<ReadDetailNavigator> workEntryProvider) {
    return new WorkInfoActivityMembersInjector(workEntryProvider);
  }

  @Override
  public void injectMembers(WorkInfoActivity instance) {
    // A fresh get() happens on every injection, so each activity receives the provider's current
    // navigator.
    injectWorkEntry(instance, workEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.work.WorkInfoActivity.workEntry")
  public static void injectWorkEntry(WorkInfoActivity instance, ReadDetailNavigator workEntry) {
    // Direct assignment from another class requires workEntry to be visible within the package;
    // making it private would break this line.
    instance.workEntry = workEntry;
  }
}
