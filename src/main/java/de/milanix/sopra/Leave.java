/*
 * Command whose only payload is the playerId from the Command base, encoded as the tag ID then
 * that id, and read, printed and compared on that field alone.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class Leave extends Command {
  /**
   * Tag 26; GetMissions has the same payload under 27, so this tag is all that separates them in a
   * stream.
   */
  public static final int ID = 26;

  public int getId() {
    return ID;
  }

  protected Leave(int playerId) {
    super(playerId);
  }

  /**
   * Reads just the playerId; the caller must have consumed the tag already.
   */
  protected static Leave read(DataInput input) throws IOException {
    int playerId = input.readInt();
    return new Leave(playerId);
  }

  public static void write(DataOutput output, int playerId) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  /**
   * For playerId 1 the text is "Leave playerId: 1".
   */
  public static void print(Appendable log, int playerId) throws IOException {
    log.append("Leave");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("Leave");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
  }

  /**
   * Class equality is checked first, so a GetMissions with the same playerId is still a mismatch.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    Leave other = (Leave) o;
    boolean resplayerId = other.playerId == playerId;
    if (!resplayerId) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
  }

  public final boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) {
      return false;
    } else {
      try {
        compare((Message) o);
      } catch (ComparisonException ce) {
        return false;
      }
      return true;
    }
  }

  public final int hashCode() {
    return Objects.hash(playerId);
  }
}
