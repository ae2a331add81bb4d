/*
 * Declares cancel, clone, timeout and response-callback operations, with a nested factory a_2 that
 * creates an instance from an a0_2 request.
 */
package okhttp3;

import java.io.IOException;

import okio.o1_2;

import org.jetbrains.annotations.NotNull;

public interface e extends Cloneable {

  void B(@NotNull f_2 responseCallback);

  void cancel();

  @NotNull
  e clone_2();

  @NotNull
  a0_2 o();

  boolean p();

  @NotNull
  c0_2 q() throws IOException;

  boolean r();

  @NotNull
  o1_2 timeout();

  interface a_2 {
    @NotNull
    e b(@NotNull a0_2 request);
  }
}
