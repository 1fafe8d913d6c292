/*
 * Server event pairing a playerId with a length, written as the tag ID then the two ints, and
 * read, printed, compared and hashed on those two fields in that order.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class LongestTrack extends ServerEvent {
  /**
   * Tag 9; InGameStrategy compares this event without regard to order.
   */
  public static final int ID = 9;

  public int getId() {
    return ID;
  }

  private final int playerId;
  /**
   * Taken from the stream as is, with no check that it is non-negative.
   */
  private final int length;

  protected LongestTrack(int playerId, int length) {
    this.playerId = playerId;
    this.length = length;
  }

  public final int getPlayerId() {
    return playerId;
  }

  public final int getLength() {
    return length;
  }

  /**
   * Expects the tag already consumed, then playerId before length; since both are plain ints,
   * swapping the reads would silently exchange the two values.
   */
  protected static LongestTrack read(DataInput input) throws IOException {
    int playerId = input.readInt();
    int length = input.readInt();
    return new LongestTrack(playerId, length);
  }

  public static void write(DataOutput output, int playerId, int length) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(length);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(length);
  }

  /**
   * For playerId 0 and length 12 the text is "LongestTrack playerId: 0 length: 12".
   */
  public static void print(Appendable log, int playerId, int length) throws IOException {
    log.append("LongestTrack");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
    log.append(" length: ");
    log.append(Integer.toString(length));
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("LongestTrack");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
    log.append(" length: ");
    log.append(Integer.toString(getLength()));
  }

  /**
   * playerId is checked before length, so only the first differing field is named in the
   * exception.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    LongestTrack other = (LongestTrack) o;
    boolean resplayerId = other.playerId == playerId;
    if (!resplayerId) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
    boolean reslength = other.length == length;
    if (!reslength) {
      throw new ComparisonException("Falscher Wert für length.");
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
    return Objects.hash(playerId, length);
  }
}
