/*
 * Same pairing as holder A: InviteCodeVM's field type and class-name string are kept and renamed
 * together by shrinking.
 */
package com.solvotor.personal.ui.setting.invite;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class InviteCodeVMKeyHolderB {
  @KeepFieldType
  public static InviteCodeVM viewModel;

  public static String className = "com.solvotor.personal.ui.setting.invite.InviteCodeVM";
}
