/*
 * Carries the server event with ID 23, which holds one player id, and converts it between binary,
 * text and comparable forms. write and writeMe both emit the ID int and then playerId, eight bytes
 * in all. read consumes only playerId, so the ID must be consumed before it runs. equals relies on
 * compare, which rejects another class or a different playerId.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class Winner extends ServerEvent {
  public static final int ID = 23;
  private final int playerId;

  protected Winner(int playerId) {
    this.playerId = playerId;
  }

  @Override
  public int getId() {
    return ID;
  }


  public final int getPlayerId() {
    return playerId;
  }

  protected static Winner read(DataInput input) throws IOException {
    final int playerId = input.readInt();

    return new Winner(playerId);
  }

  public static void write(DataOutput output, int playerId) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  @Override
  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }
  
  /**
   * For playerId 2 this appends "Winner playerId: 2" without a newline.
   */
  public static void print(Appendable log, int playerId) throws IOException {
    log.append("Winner");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
  }

  @Override
  public final void printMe(Appendable log) throws IOException {
    log.append("Winner");
    log.append(" playerId: ");
    log.append(Integer.toString(this.getPlayerId()));
  }

  @Override
  public final void compare(Message o) throws ComparisonException {
    if ( !o.getClass().equals(this.getClass()) ) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    final Winner other = (Winner) o;
    final boolean resplayerId = (other.playerId == this.playerId);
    if ( !resplayerId ) throw new ComparisonException("Falscher Wert für playerId.");
  }

  @Override
  public final boolean equals(Object o) {
    if ( o == null || o.getClass() != this.getClass() ) return false;
    try {
      this.compare((Message) o);
    } catch (ComparisonException ce) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Uses the single field that compare checks, which keeps it consistent with equals.
    return Objects.hash(playerId);
  }
}
