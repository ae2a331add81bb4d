/*
 * Supplies PersonalVM's key-set entry as a Boolean by delegating to
 * PersonalVM_HiltModules.KeyModule.provide(), served from one shared factory instance.
 */
package com.solvotor.personal.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class PersonalVMKeySetFactory implements Factory<Boolean> {

    @Override // javax.inject.Provider
    public Boolean get() {
        // Boxes the primitive result; since provide() returns true, this yields Boolean.TRUE.
        return Boolean.valueOf(provideKeySet());
    }

    public static PersonalVMKeySetFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provideKeySet() {
        return PersonalVM_HiltModules.KeyModule.provide();
    }

    // Lazily created shared instance
    public static final class InstanceHolder {
        /**
         * Built when getInstance() first touches InstanceHolder; class initialization runs only
         * once, so every caller shares this instance.
         */
        public static final PersonalVMKeySetFactory INSTANCE = new PersonalVMKeySetFactory();
    }
}
