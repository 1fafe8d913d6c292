/*
 * DataOutput that also lets a caller push written data out through flush.
 */
package de.milanix.sopra.internal;

import java.io.DataOutput;
import java.io.IOException;

public interface FlushableDataOutput extends DataOutput {
  void flush() throws IOException;
}
