package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link RoleModelFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = RoleModelFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RoleModelFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link RoleModelFragment} instance.
   *
   * @param roleModelFragment The fragment instance to inject dependencies into
   */
  void injectRoleModelFragment(RoleModelFragment roleModelFragment);
}
