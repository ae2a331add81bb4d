/*
 * Closeable interface with a read taking an l sink and a byte count, returning a long, and an o1_2
 * timeout.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface l1_2 extends Closeable, AutoCloseable {

  @Override
  void close() throws IOException;

  long read(@NotNull l sink, long byteCount) throws IOException;

  @NotNull
  o1_2 timeout();
}
