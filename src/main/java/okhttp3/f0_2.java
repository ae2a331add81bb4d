/*
 * Declares methods taking bytes, text, or a code with an optional reason, plus cancel and a
 * factory a_2 taking an a0_2 request and a g0_2 listener.
 */
package okhttp3;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface f0_2 {

  boolean a(@NotNull ByteString bytes);

  boolean b(@NotNull String text);

  void cancel();

  long f();

  boolean h(int code, @Nullable String reason);

  @NotNull
  a0_2 o();

  interface a_2 {
    @NotNull
    f0_2 c(@NotNull a0_2 request, @NotNull g0_2 listener);
  }
}
