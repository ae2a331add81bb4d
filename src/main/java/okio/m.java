/*
 * Writing interface that extends j1_2 and WritableByteChannel. Every writer returns m, so calls
 * can be chained on the result. The writers accept byte arrays, ByteString slices, whole or ranged
 * strings with an optional Charset, and int, short and long values. G takes an l1_2 source and
 * returns a long, while q0 also takes a byte count. Both e and f return an l, and y0 exposes an
 * OutputStream.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

public interface m extends j1_2, WritableByteChannel {

  @NotNull
  m C(@NotNull String string) throws IOException;

  @NotNull
  m F(@NotNull String string, int beginIndex, int endIndex) throws IOException;

  long G(@NotNull l1_2 source) throws IOException;

  @NotNull
  m U(@NotNull String string, int beginIndex, int endIndex, @NotNull Charset charset) throws IOException;

  @NotNull
  m X(long v) throws IOException;

  @NotNull
  m b0(@NotNull ByteString byteString, int offset, int byteCount) throws IOException;

  /**
   * Deprecated at warning level; the annotation points callers to the buffer property, and f
   * returns the same l type.
   */
  @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
  @NotNull
  l e();

  @NotNull
  l f();

  @NotNull
  m f0(int i) throws IOException;

  @Override
  void flush() throws IOException;

  @NotNull
  m i0(int i) throws IOException;

  @NotNull
  m j() throws IOException;

  @NotNull
  m k(int i) throws IOException;

  @NotNull
  m m(long v) throws IOException;

  @NotNull
  m n0(long v) throws IOException;

  @NotNull
  m p0(@NotNull String string, @NotNull Charset charset) throws IOException;

  @NotNull
  m q0(@NotNull l1_2 source, long byteCount) throws IOException;

  @NotNull
  m w0(@NotNull ByteString byteString) throws IOException;

  @NotNull
  m write(@NotNull byte[] source) throws IOException;

  @NotNull
  m write(@NotNull byte[] source, int offset, int byteCount) throws IOException;

  @NotNull
  m writeByte(int b) throws IOException;

  @NotNull
  m writeInt(int i) throws IOException;

  @NotNull
  m writeLong(long v) throws IOException;

  @NotNull
  m writeShort(int s) throws IOException;

  @NotNull
  m y() throws IOException;

  @NotNull
  OutputStream y0();
}
