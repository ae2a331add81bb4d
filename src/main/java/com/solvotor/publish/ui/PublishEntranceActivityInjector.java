/*
 * Sets two fields on a PublishEntranceActivity: certifiedEntry from a CertifiedTypeNavigator
 * provider and createEntry from a MediaNavigator provider. The providers are only stored at
 * construction. injectMembers pulls one value from each and passes it to the matching static
 * setter, and either setter can also be called alone to set a single field.
 */
package com.solvotor.publish.ui;

import app.navigation.CertifiedTypeNavigator;
import app.navigation.MediaNavigator;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * A {@link MembersInjector} for {@link PublishEntranceActivity}
 */
@DaggerGenerated
@QualifierMetadata
public final class PublishEntranceActivityInjector implements MembersInjector<PublishEntranceActivity> {
    /**
     * Kept as a provider, so the navigator is obtained at injection time rather than when the
     * injector is built.
     */
    public final Provider<CertifiedTypeNavigator> certifiedEntryProvider;

    public final Provider<MediaNavigator> createEntryProvider;

    public PublishEntranceActivityInjector(
            Provider<CertifiedTypeNavigator> certifiedEntryProvider,
            Provider<MediaNavigator> createEntryProvider) {
        this.certifiedEntryProvider = certifiedEntryProvider;
        this.createEntryProvider = createEntryProvider;
    }

    public static MembersInjector<PublishEntranceActivity> create(
            Provider<CertifiedTypeNavigator> certifiedEntryProvider,
            Provider<MediaNavigator> createEntryProvider) {
        return new PublishEntranceActivityInjector(certifiedEntryProvider, createEntryProvider);
    }

    @Override
    public void injectMembers(PublishEntranceActivity instance) {
        // certifiedEntry is always set before createEntry, so if the first provider throws,
        // createEntry keeps whatever value it had.
        injectCertifiedEntry(instance, certifiedEntryProvider.get());
        injectCreateEntry(instance, createEntryProvider.get());
    }

    /**
     * The annotation names the exact field written below. Both setters assign the field directly,
     * so it has to be visible from this package.
     */
    @InjectedFieldSignature("com.solvotor.publish.ui.PublishEntranceActivity.certifiedEntry")
    public static void injectCertifiedEntry(PublishEntranceActivity instance,
                                            CertifiedTypeNavigator certifiedEntry) {
        instance.certifiedEntry = certifiedEntry;
    }

    @InjectedFieldSignature("com.solvotor.publish.ui.PublishEntranceActivity.createEntry")
    public static void injectCreateEntry(PublishEntranceActivity instance,
                                         MediaNavigator createEntry) {
        instance.createEntry = createEntry;
    }
}
