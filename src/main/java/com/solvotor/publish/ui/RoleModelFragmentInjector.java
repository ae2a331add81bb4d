/*
 * Supplies a RoleModelFragment with an AiCreationService in its publishRepository field.
 * Construction only keeps the provider. Each injectMembers call fetches a service and assigns it
 * through injectPublishRepository, which is public and static, so the field can also be set
 * without a provider.
 */
package com.solvotor.publish.ui;

import api.AiCreationService;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * A {@link MembersInjector} for {@link RoleModelFragment}
 */
@DaggerGenerated
@QualifierMetadata
public final class RoleModelFragmentInjector implements MembersInjector<RoleModelFragment> {
    public final Provider<AiCreationService> publishRepositoryProvider;

    public RoleModelFragmentInjector(Provider<AiCreationService> publishRepositoryProvider) {
        this.publishRepositoryProvider = publishRepositoryProvider;
    }

    public static MembersInjector<RoleModelFragment> create(
            Provider<AiCreationService> publishRepositoryProvider) {
        return new RoleModelFragmentInjector(publishRepositoryProvider);
    }

    @Override
    public void injectMembers(RoleModelFragment instance) {
        // The fetched value is assigned exactly as returned, with no check made here.
        injectPublishRepository(instance, publishRepositoryProvider.get());
    }

    @InjectedFieldSignature("com.solvotor.publish.ui.RoleModelFragment.publishRepository")
    public static void injectPublishRepository(RoleModelFragment instance,
                                               AiCreationService publishRepository) {
        instance.publishRepository = publishRepository;
    }
}
