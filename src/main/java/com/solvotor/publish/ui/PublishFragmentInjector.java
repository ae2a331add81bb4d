/*
 * Gives a PublishFragment its personalEntry field from a ProfileNavigator provider. The injector
 * stores the provider when it is created. injectMembers fetches one value per call and passes it
 * to injectPersonalEntry, which does the assignment and can also be called directly.
 */
package com.solvotor.publish.ui;

import app.navigation.ProfileNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * A {@link MembersInjector} for {@link PublishFragment}
 */
@DaggerGenerated
@QualifierMetadata
public final class PublishFragmentInjector implements MembersInjector<PublishFragment> {
    public final Provider<ProfileNavigator> personalEntryProvider;

    public PublishFragmentInjector(Provider<ProfileNavigator> personalEntryProvider) {
        this.personalEntryProvider = personalEntryProvider;
    }

    public static MembersInjector<PublishFragment> create(
            Provider<ProfileNavigator> personalEntryProvider) {
        return new PublishFragmentInjector(personalEntryProvider);
    }

    @Override
    public void injectMembers(PublishFragment instance) {
        // Injecting the same fragment twice overwrites personalEntry with whatever the provider
        // returns on the second call.
        injectPersonalEntry(instance, personalEntryProvider.get());
    }

    @InjectedFieldSignature("com.solvotor.publish.ui.PublishFragment.personalEntry")
    public static void injectPersonalEntry(PublishFragment instance,
                                           ProfileNavigator personalEntry) {
        instance.personalEntry = personalEntry;
    }
}
