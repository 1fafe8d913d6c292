/*
 * Command whose only payload is the playerId held by the Command base, sent as the tag ID followed
 * by that id, with read, print, compare and hashCode all working on that one field.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class GetMissions extends Command {
  /**
   * Tag 27; Leave carries the same payload under 26, so the tag alone tells the two apart in a
   * stream.
   */
  public static final int ID = 27;

  public int getId() {
    return ID;
  }

  /**
   * Protected, so instances come from read.
   */
  protected GetMissions(int playerId) {
    super(playerId);
  }

  protected static GetMissions read(DataInput input) throws IOException {
    int playerId = input.readInt();
    return new GetMissions(playerId);
  }

  public static void write(DataOutput output, int playerId) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
  }

  public static void print(Appendable log, int playerId) throws IOException {
    log.append("GetMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("GetMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
  }

  /**
   * Class equality is checked first, so a Leave with the same playerId is still a mismatch.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    GetMissions other = (GetMissions) o;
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
