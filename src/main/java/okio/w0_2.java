/*
 * Static entry points, each forwarding its arguments unchanged to x0_2, y0_2 or z0_2 and returning
 * that result. They open j1_2 sinks for files, output streams, sockets and NIO paths, and l1_2
 * sources for files, input streams, sockets and paths. They turn a j1_2 into an m and an l1_2 into
 * an n_2, and combine sinks or sources with a Cipher, MessageDigest or Mac. They also create a
 * blackhole sink and obtain a u_2 from a ClassLoader.
 */
package okio;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class w0_2 {

  @NotNull
  public static final j1_2 a(@NotNull File file) throws FileNotFoundException {
    return x0_2.b(file);
  }

  @NotNull
  public static final u_2 b(@NotNull ClassLoader loader) {
    return x0_2.c(loader);
  }

  @JvmName(name = "blackhole")
  @NotNull
  public static final j1_2 c() {
    return y0_2.a();
  }

  @NotNull
  public static final m d(@NotNull j1_2 sink) {
    return y0_2.b(sink);
  }

  @NotNull
  public static final n_2 e(@NotNull l1_2 source) {
    return y0_2.c(source);
  }

  @NotNull
  public static final o f(@NotNull j1_2 sink, @NotNull Cipher cipher) {
    return x0_2.d(sink, cipher);
  }

  @NotNull
  public static final p g(@NotNull l1_2 source, @NotNull Cipher cipher) {
    return x0_2.e(source, cipher);
  }

  @NotNull
  public static final a0_2 h(@NotNull j1_2 sink, @NotNull MessageDigest digest) {
    return x0_2.f(sink, digest);
  }

  @NotNull
  public static final a0_2 i(@NotNull j1_2 sink, @NotNull Mac mac) {
    return x0_2.g(sink, mac);
  }

  @NotNull
  public static final b0_2 j(@NotNull l1_2 source, @NotNull MessageDigest digest) {
    return x0_2.h(source, digest);
  }

  @NotNull
  public static final b0_2 k(@NotNull l1_2 source, @NotNull Mac mac) {
    return x0_2.i(source, mac);
  }

  /**
   * l returns whatever boolean x0_2.j computes for the AssertionError; it is the only method here
   * that takes an error.
   */
  public static final boolean l(@NotNull AssertionError e) {
    return x0_2.j(e);
  }

  /**
   * m hands a u_2 file system and a c1_2 path to z0_2.a; it is the only call routed to z0_2.
   */
  @NotNull
  public static final u_2 m(@NotNull u_2 fileSystem, @NotNull c1_2 path) throws IOException {
    return z0_2.a(fileSystem, path);
  }

  @JvmOverloads
  @NotNull
  public static final j1_2 n(@NotNull File file) throws FileNotFoundException {
    return x0_2.k(file);
  }

  @JvmOverloads
  @NotNull
  public static final j1_2 o(@NotNull File file, boolean append) throws FileNotFoundException {
    return x0_2.l(file, append);
  }

  @NotNull
  public static final j1_2 p(@NotNull OutputStream stream) {
    return x0_2.m(stream);
  }

  @NotNull
  public static final j1_2 q(@NotNull Socket socket) throws IOException {
    return x0_2.n(socket);
  }

  @NotNull
  public static final j1_2 r(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
    return x0_2.o(path, options);
  }

  /**
   * Unlike its neighbours, this method is neither final nor NotNull. It passes all four arguments,
   * mask and the trailing object included, to x0_2.p.
   */
  public static j1_2 s(File file, boolean append, int mask, Object unused) throws FileNotFoundException {
    return x0_2.p(file, append, mask, unused);
  }

  @NotNull
  public static final l1_2 t(@NotNull File file) throws FileNotFoundException {
    return x0_2.q(file);
  }

  @NotNull
  public static final l1_2 u(@NotNull InputStream stream) {
    return x0_2.r(stream);
  }

  @NotNull
  public static final l1_2 v(@NotNull Socket socket) throws IOException {
    return x0_2.s(socket);
  }

  @NotNull
  public static final l1_2 w(@NotNull Path path, @NotNull OpenOption... options) throws IOException {
    return x0_2.t(path, options);
  }

  /**
   * x is the only generic method: the block receives the Closeable of type T, and its R result is
   * returned through y0_2.d.
   */
  public static final <T extends Closeable, R> R x(T closeable, @NotNull Function1<? super T, ? extends R> block) {
    return y0_2.d(closeable, block);
  }
}
