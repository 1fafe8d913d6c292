/*
 * Compare listener that prints report text to standard output and debug messages to standard
 * error; its file, process, end-of-log and close hooks do nothing.
 */
package de.milanix.sopra;

import java.io.File;
import java.io.IOException;

public class SysOutLogger extends CompareListener {

  @Override
  public void addFile(final File file) throws IOException {
  }

  @Override
  public void endLog() throws IOException {
  }

  @Override
  public void serverProcess(final ProcessBuilder pb) {
  }

  @Override
  public void debug(final String message) {
    System.err.println(message);
  }

  /**
   * Returns the logger rather than System.out, so chained appends keep going through this
   * listener.
   */
  @Override
  public Appendable append(final CharSequence charSequence) throws IOException {
    System.out.append(charSequence);
    return this;
  }

  @Override
  public Appendable append(final CharSequence charSequence, final int start, final int end) throws IOException {
    System.out.append(charSequence, start, end);
    return this;
  }

  @Override
  public Appendable append(final char c) throws IOException {
    System.out.append(c);
    return this;
  }

  @Override
  public void close() throws Exception {
  }

}
