/*
 * Fills the ProfileNavigator field of a RoomMemberActivity: injectMembers takes one value from the
 * provider on each call and hands it to the static setter, which can also be used on its own.
 */
package com.solvotor.create.ui.room.member;

import app.navigation.ProfileNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RoomMemberActivityMembersInjector implements MembersInjector<RoomMemberActivity> {
  /**
   * Queried again on every injectMembers call.
   */
  public final Provider<ProfileNavigator> personalEntryProvider;

  public RoomMemberActivityMembersInjector(Provider<ProfileNavigator> personalEntryProvider) {
    this.personalEntryProvider = personalEntryProvider;
  }

  public static MembersInjector<RoomMemberActivity> create(
      Provider<ProfileNavigator> personalEntryProvider) {
    return new RoomMemberActivityMembersInjector(personalEntryProvider);
  }

  @Override
  public void injectMembers(RoomMemberActivity instance) {
    injectPersonalEntry(instance, personalEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.member.RoomMemberActivity.personalEntry")
  public static void injectPersonalEntry(RoomMemberActivity instance, ProfileNavigator personalEntry) {
    // Assigns the field directly with no null check, replacing any earlier value.
    instance.personalEntry = personalEntry;
  }
}
