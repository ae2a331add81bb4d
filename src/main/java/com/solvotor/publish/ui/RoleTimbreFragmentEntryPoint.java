package com.solvotor.publish.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point interface for {@link RoleTimbreFragment}.
 * This interface allows Hilt to inject dependencies into the fragment.
 */
@OriginatingElement(
    topLevelClass = RoleTimbreFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RoleTimbreFragmentEntryPoint {
  /**
   * Injects dependencies into the given {@link RoleTimbreFragment} instance.
   *
   * @param roleTimbreFragment The fragment instance to inject dependencies into
   */
  void injectRoleTimbreFragment(RoleTimbreFragment roleTimbreFragment);
}
