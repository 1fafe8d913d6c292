package de.milanix.sopra;

import de.milanix.sopra.internal.Message;
import de.milanix.sopra.internal.MessageWrapper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Reads a log file in which a header comes before the recorded messages.
 */
public class LogReader extends MessageReader {

  private final int players;
  private final Date date;
  private final String mapfilename;
  private final int seed;

  /**
   * The whole header must be read here before pollNextMessage is called, or the first message
   * would be read from inside it. The date is stored as milliseconds.
   */
  public LogReader(File logfile) throws IOException {
    super();
    final DataInputStream input = new DataInputStream(new FileInputStream(logfile));
    setInput(input);
    // Kopfdaten der Logdatei in fester Reihenfolge auslesen
    try {
      this.players = getInput().readInt();
      this.date = new Date(getInput().readLong());
      this.mapfilename = getInput().readUTF();
      this.seed = getInput().readInt();
    } catch (final IOException e) {
      // Ein defekter Kopf: die Datei wird wieder geschlossen.
      input.close();
      throw e;
    }
  }

  /**
   * Any value other than MessageWrapper.ID is taken as the message id itself and passed to
   * read(type). At end of file, readInt throws EOFException.
   */
  public Message pollNextMessage() throws IOException {
    int type = getInput().readInt();
    // MessageWrapper.ID kennzeichnet eine in einen MessageWrapper verpackte Nachricht
    if (type == MessageWrapper.ID) {
      // The player id comes before the wrapped message, and this order must match the way the log
      // was written.
      int playerId = getInput().readInt();
      Message message = read();
      return new MessageWrapper(message, playerId);
    }
    return read(type);
  }

  public int getPlayers() {
    return players;
  }

  public Date getDate() {
    return date;
  }

  public String getMapfilename() {
    return mapfilename;
  }

  public int getSeed() {
    return seed;
  }

}
