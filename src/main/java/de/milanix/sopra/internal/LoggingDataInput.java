/*
 * Wraps another DataInput and echoes each value it reads to System.out, to trace how bytes are
 * consumed. Every method reads from the wrapped input first and prints afterwards, so a read that
 * throws prints nothing. Only readInt adds context: location walks the current stack and appends
 * the class of the nearest method named read.
 */
package de.milanix.sopra.internal;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;

public class LoggingDataInput implements DataInput {
  private final DataInput input;

  public LoggingDataInput(DataInput input) {
    this.input = input;
  }

  @Override
  public final void readFully(byte[] bytes) throws IOException {
    input.readFully(bytes);
    System.out.println("readFully: " + Arrays.toString(bytes));
  }

  /**
   * Prints only the slice from offset to offset+length that this call filled, not the whole array.
   */
  @Override
  public final void readFully(byte[] bytes, int offset, int length) throws IOException {
    input.readFully(bytes, offset, length);
    System.out.println("readFully: " + Arrays.toString(Arrays.copyOfRange(bytes, offset, offset + length)));
  }

  /**
   * Prints both the requested and the actual count, because skipBytes may skip fewer than n.
   */
  @Override
  public final int skipBytes(int n) throws IOException {
    final int res = input.skipBytes(n);
    System.out.println("skipBytes(" + n + "): " + res);
    return res;
  }

  @Override
  public final boolean readBoolean() throws IOException {
    final boolean value = input.readBoolean();
    System.out.println("readBoolean: " + value);
    return value;
  }

  @Override
  public final byte readByte() throws IOException {
    final byte value = input.readByte();
    System.out.println("readByte: " + value);
    return value;
  }

  @Override
  public final int readUnsignedByte() throws IOException {
    final int value = input.readUnsignedByte();
    System.out.println("readUnsignedByte: " + value);
    return value;
  }

  @Override
  public final short readShort() throws IOException {
    final short value = input.readShort();
    System.out.println("readShort: " + value);
    return value;
  }

  @Override
  public final int readUnsignedShort() throws IOException {
    final int value = input.readUnsignedShort();
    System.out.println("readUnsignedShort: " + value);
    return value;
  }

  /**
   * Prints the character itself, not its numeric code.
   */
  @Override
  public final char readChar() throws IOException {
    final char value = input.readChar();
    System.out.println("readChar: " + value);
    return value;
  }

  /**
   * Example: if the first readInt inside TunnelNotBuilt.read returns 3, this prints "readInt: 3
   * de.milanix.sopra.TunnelNotBuilt".
   */
  @Override
  public final int readInt() throws IOException {
    final int value = input.readInt();
    System.out.println("readInt: " + value + " " + location());
    return value;
  }

  private final String location() {
    final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    // Searched from the innermost frame, so a nested read names its own class.
    for (int i = 0; i < stackTrace.length; i++) {
      final StackTraceElement elem = stackTrace[i];
      if (elem.getMethodName().equals("read")) {
        return elem.getClassName();
      }
    }
    return "<none>";
  }

  @Override
  public final long readLong() throws IOException {
    final long value = input.readLong();
    System.out.println("readLong: " + value);
    return value;
  }

  @Override
  public final float readFloat() throws IOException {
    final float value = input.readFloat();
    System.out.println("readFloat: " + value);
    return value;
  }

  @Override
  public final double readDouble() throws IOException {
    final double value = input.readDouble();
    System.out.println("readDouble: " + value);
    return value;
  }

  /**
   * If the wrapped readLine returns null, "readLine: null" is printed and null is returned.
   */
  @Override
  public final String readLine() throws IOException {
    final String value = input.readLine();
    System.out.println("readLine: " + value);
    return value;
  }

  @Override
  public final String readUTF() throws IOException {
    final String value = input.readUTF();
    System.out.println("readUTF: " + value);
    return value;
  }
}
