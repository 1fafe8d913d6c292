package de.milanix.sopra;

import java.io.File;
import java.io.IOException;

/**
 * Verwirft alle Log-Ausgaben (-silent). Die Fehler werden weiterhin gezählt, so dass hasError das
 * Ergebnis des Tests liefert.
 */
public class DevNullLogger extends CompareListener {

  @Override
  public void addFile(final File file) throws IOException {
  }

  @Override
  public void endLog() throws IOException {
  }

  /**
   * Die Ausgaben des Servers werden verworfen, damit keine ungelesene Pipe zurückbleibt.
   */
  @Override
  public void serverProcess(final ProcessBuilder pb) {
    pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
  }

  @Override
  public void debug(final String message) {
  }

  @Override
  public Appendable append(final CharSequence charSequence) throws IOException {
    return this;
  }

  @Override
  public Appendable append(final CharSequence charSequence, final int start, final int end) throws IOException {
    return this;
  }

  @Override
  public Appendable append(final char c) throws IOException {
    return this;
  }

  @Override
  public void close() throws Exception {
  }

}
