/*
 * Closeable, flushable interface whose E method takes an l source and a byte count, and which
 * exposes an o1_2 timeout.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface j1_2 extends Closeable, Flushable, AutoCloseable {

  void E(@NotNull l source, long byteCount) throws IOException;

  @Override
  void close() throws IOException;

  @Override
  void flush() throws IOException;

  @NotNull
  o1_2 timeout();
}
