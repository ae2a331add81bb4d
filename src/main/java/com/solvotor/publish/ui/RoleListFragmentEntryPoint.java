/*
 * Entry point installed in FragmentComponent; Hilt_RoleListFragment casts its component to this
 * interface and calls injectRoleListFragment from injectMembers on attach.
 */
package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = RoleListFragment.class
)
public interface RoleListFragmentEntryPoint {
  void injectRoleListFragment(RoleListFragment roleListFragment);
}
