/*
 * Base for messages sent by the server. getId gives -1 and writeMe writes only that id, while
 * SendId overrides both with its own id and field.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A server event is any message send by the server.
 */
public abstract class ServerEvent implements Message {

  public static final int ID = -1;

  protected ServerEvent() {
  }

  @Override
  public int getId() {
    return ID;
  }

  public void writeMe(final DataOutput output) throws IOException {
    output.writeInt(ID);
  }

  public static void print(final Appendable log) throws IOException {
    log.append("ServerEvent");
  }
}
