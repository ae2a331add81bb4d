/*
 * Fills FansListActivity's personalEntry field with a ProfileNavigator. The provider is stored
 * when the injector is created. injectMembers asks the provider for a value on every call and
 * hands it to the static setter, which can also be called directly with any navigator.
 */
package com.solvotor.personal.ui.fans;

import app.navigation.ProfileNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FansListActivity_MembersInjector implements MembersInjector<FansListActivity> {
    public final Provider<ProfileNavigator> personalEntryProvider;

    public FansListActivity_MembersInjector(Provider<ProfileNavigator> provider) {
        this.personalEntryProvider = provider;
    }

    public static MembersInjector<FansListActivity> create(Provider<ProfileNavigator> provider) {
        return new FansListActivity_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FansListActivity fansListActivity) {
        injectPersonalEntry(fansListActivity, this.personalEntryProvider.get());
    }

    @InjectedFieldSignature("com.solvotor.personal.ui.fans.FansListActivity.personalEntry")
    public static void injectPersonalEntry(FansListActivity fansListActivity, ProfileNavigator profileNavigator) {
        // This is a plain field write, so personalEntry must not be private, and a null navigator
        // is stored as given.
        fansListActivity.personalEntry = profileNavigator;
    }
}
