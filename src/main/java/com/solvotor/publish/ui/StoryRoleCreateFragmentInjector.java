/*
 * Puts an AiCreationService from a stored provider into the publishRepository field of a
 * StoryRoleCreateFragment. The constructor and create only keep the provider. injectMembers asks
 * it for one service per call and passes it to injectPublishRepository, which performs the single
 * field assignment.
 */
package com.solvotor.publish.ui;

import api.AiCreationService;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * A {@link MembersInjector} for {@link StoryRoleCreateFragment}
 */
@DaggerGenerated
@QualifierMetadata
public final class StoryRoleCreateFragmentInjector implements MembersInjector<StoryRoleCreateFragment> {
    /**
     * RoleModelFragmentInjector holds the same provider type, but whether the two fragments
     * receive one shared service is decided by the provider's binding, not here.
     */
    public final Provider<AiCreationService> publishRepositoryProvider;

    public StoryRoleCreateFragmentInjector(Provider<AiCreationService> publishRepositoryProvider) {
        this.publishRepositoryProvider = publishRepositoryProvider;
    }

    public static MembersInjector<StoryRoleCreateFragment> create(
            Provider<AiCreationService> publishRepositoryProvider) {
        return new StoryRoleCreateFragmentInjector(publishRepositoryProvider);
    }

    @Override
    public void injectMembers(StoryRoleCreateFragment instance) {
        injectPublishRepository(instance, publishRepositoryProvider.get());
    }

    @InjectedFieldSignature("com.solvotor.publish.ui.StoryRoleCreateFragment.publishRepository")
    public static void injectPublishRepository(StoryRoleCreateFragment instance,
                                               AiCreationService publishRepository) {
        // The field is written directly, so publishRepository must be visible from this package
        // for this class to compile.
        instance.publishRepository = publishRepository;
    }
}
