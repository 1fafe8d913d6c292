/*
 * Server event carrying a single player id, with its binary and text forms and a field-by-field
 * comparison. The wire layout is the id 1 followed by the player id. read expects the id to be
 * consumed already and reads just the int. The player id is held in this class itself, as
 * ServerEvent has no such field.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class SendId extends ServerEvent {

  public static final int ID = 1;

  @Override
  public int getId() {
    return ID;
  }

  private final int playerId;

  public final int getPlayerId() {
    return playerId;
  }

  protected static SendId read(final DataInput input) throws IOException {
    final int playerId = input.readInt();
    return new SendId(playerId );
  }

  public static void write(final DataOutput output, final int playerId) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  public void writeMe(final DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  public static void print(final Appendable log, final int playerId) throws IOException {
    log.append("SendId");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
  }

  @Override
  public final void printMe(final Appendable log) throws IOException {
    log.append("SendId");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
  }

  protected SendId(int playerId) {
    super();
    this.playerId = playerId;
  }

  /**
   * Only the exact class and the player id are compared. equals returns true exactly when this
   * does not throw, and hashCode uses the same single field.
   */
  @Override
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    final SendId other = (SendId) o;
    boolean playerIdMatches = (other.playerId == this.playerId);
    if (!playerIdMatches) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o == null || o.getClass() != this.getClass()) {
      return false;
    } else {
      try {
        compare((Message) o);
        return true;
      } catch (ComparisonException ce) {
        return false;
      }
    }
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.playerId);
  }
}
