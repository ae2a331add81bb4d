/*
 * Entry point in the fragment component; Hilt_MessageFragment.inject casts its component to this
 * type and calls injectMessageFragment to fill the fragment's fields.
 */
package com.solvotor.message.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MessageFragment.class
)
@GeneratedEntryPoint
public interface MessageFragmentEntryPoint {
  void injectMessageFragment(MessageFragment fragment);
}
