/*
 * Reading interface that extends l1_2 and ReadableByteChannel. It declares reads of bytes, arrays,
 * ByteStrings, strings with an optional Charset or length, and short, int and long values. It also
 * declares skipping, index searches for a byte or ByteString from an offset, range comparisons,
 * and option selection through a1_2. Finally it offers a peek view returning n_2, an InputStream
 * view, and methods taking a j1_2 or l sink. Every method declares IOException except peek, A0, e
 * and f.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface n_2 extends l1_2, ReadableByteChannel {

  /**
   * A is generic: its result type follows the p1_2<T> block passed in, and it may return null.
   */
  @Nullable
  <T> T A(@NotNull p1_2<T> block) throws IOException;

  @NotNull
  InputStream A0();

  int C0(@NotNull a1_2 options) throws IOException;

  boolean D(long offset, @NotNull ByteString bytes) throws IOException;

  boolean I(long byteCount) throws IOException;

  @NotNull
  String M() throws IOException;

  boolean N(long offset, @NotNull ByteString bytes, int bytesOffset, int byteCount) throws IOException;

  @NotNull
  byte[] P(long byteCount) throws IOException;

  short S() throws IOException;

  long T() throws IOException;

  long V(@NotNull ByteString bytes, long fromIndex) throws IOException;

  void W(long byteCount) throws IOException;

  long Y(byte b) throws IOException;

  @NotNull
  String Z(long byteCount) throws IOException;

  @NotNull
  ByteString a0(long byteCount) throws IOException;

  /**
   * Deprecated at warning level in favour of the buffer property; f returns the same l type.
   */
  @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
  @NotNull
  l e();

  @NotNull
  byte[] e0() throws IOException;

  @NotNull
  l f();

  boolean g0() throws IOException;

  long h(@NotNull ByteString bytes, long fromIndex) throws IOException;

  long h0() throws IOException;

  @NotNull
  String k0(@NotNull Charset charset) throws IOException;

  int l0() throws IOException;

  @NotNull
  ByteString o0() throws IOException;

  @NotNull
  n_2 peek();

  int read(@NotNull byte[] sink) throws IOException;

  int read(@NotNull byte[] sink, int offset, int byteCount) throws IOException;

  byte readByte() throws IOException;

  void readFully(@NotNull byte[] sink) throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  short readShort() throws IOException;

  long s(@NotNull ByteString bytes) throws IOException;

  int s0() throws IOException;

  void skip(long byteCount) throws IOException;

  long t(byte b, long fromIndex) throws IOException;

  void u(@NotNull l sink, long byteCount) throws IOException;

  @NotNull
  String u0() throws IOException;

  long v(byte b, long fromIndex, long toIndex) throws IOException;

  @NotNull
  String v0(long byteCount, @NotNull Charset charset) throws IOException;

  long w(@NotNull ByteString bytes) throws IOException;

  /**
   * x is the only String reader marked as possibly returning null; all the others are NotNull.
   */
  @Nullable
  String x() throws IOException;

  long x0(@NotNull j1_2 sink) throws IOException;

  @NotNull
  String z(long limit) throws IOException;

  long z0() throws IOException;
}
