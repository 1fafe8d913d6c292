/*
 * Collects every DataOutput write in an in-memory byte array and passes it to the wrapped stream
 * only when flush is called. Each write method forwards to a DataOutputStream that sits over the
 * buffer, so values get that class's big-endian encoding. Nothing reaches output until flush
 * copies the whole buffer, flushes output and empties the buffer. All writes between two flushes
 * therefore leave as one block.
 */
package de.milanix.sopra.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferedDataOutput implements FlushableDataOutput {
  /**
   * Holds the bytes of every write since the last successful flush, and grows as needed until
   * then.
   */
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private final DataOutputStream wrappedBuffer = new DataOutputStream(buffer);
  private final OutputStream output;

  public BufferedDataOutput(OutputStream output) {
    this.output = output;
  }

  @Override
  public final void flush() throws IOException {
    wrappedBuffer.flush();
    buffer.flush();
    buffer.writeTo(output);
    output.flush();
    buffer.reset();
  }

  @Override
  public final void write(int value) throws IOException {
    wrappedBuffer.write(value);
  }

  @Override
  public final void write(byte[] bytes) throws IOException {
    wrappedBuffer.write(bytes);
  }

  @Override
  public final void write(byte[] bytes, int offset, int length) throws IOException {
    wrappedBuffer.write(bytes, offset, length);
  }

  @Override
  public final void writeBoolean(boolean value) throws IOException {
    wrappedBuffer.writeBoolean(value);
  }

  @Override
  public final void writeByte(int value) throws IOException {
    wrappedBuffer.writeByte(value);
  }

  @Override
  public final void writeShort(int value) throws IOException {
    wrappedBuffer.writeShort(value);
  }

  @Override
  public final void writeChar(int value) throws IOException {
    wrappedBuffer.writeChar(value);
  }

  @Override
  public final void writeInt(int value) throws IOException {
    wrappedBuffer.writeInt(value);
  }

  @Override
  public final void writeLong(long value) throws IOException {
    wrappedBuffer.writeLong(value);
  }

  @Override
  public final void writeFloat(float value) throws IOException {
    wrappedBuffer.writeFloat(value);
  }

  @Override
  public final void writeDouble(double value) throws IOException {
    wrappedBuffer.writeDouble(value);
  }

  @Override
  public final void writeBytes(String s) throws IOException {
    wrappedBuffer.writeBytes(s);
  }

  @Override
  public final void writeChars(String s) throws IOException {
    wrappedBuffer.writeChars(s);
  }

  @Override
  public final void writeUTF(String s) throws IOException {
    wrappedBuffer.writeUTF(s);
  }
}
