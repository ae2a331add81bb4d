/*
 * Declares the method that Hilt_PersonalFragment.inject() calls on the fragment component;
 * installing it in FragmentComponent makes that component provide it.
 */
package com.solvotor.personal.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = PersonalFragment.class)
@GeneratedEntryPoint
public interface PersonalFragmentEntryPoint {
    void injectFragment(PersonalFragment personalFragment);
}
