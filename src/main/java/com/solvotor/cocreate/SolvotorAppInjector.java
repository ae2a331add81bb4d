/*
 * Hilt entry point in the singleton component, which the generated application code uses to inject
 * SolvotorApp's fields.
 */
package com.solvotor.cocreate;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SolvotorApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SolvotorAppInjector {
  /**
   * Field injection into SolvotorApp goes through this method.
   */
  void inject(SolvotorApp solvotorApp);
}
