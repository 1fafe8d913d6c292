/*
 * Server event giving a player's final point total, encoded as the tag ID followed by playerId and
 * points as two big-endian ints. read, print, compare, equals and hashCode all work on these two
 * fields.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class FinalPoints extends ServerEvent {
  /**
   * Tag 7 precedes the payload; InGameStrategy lists this ID among the events compared without
   * regard to order.
   */
  public static final int ID = 7;

  public int getId() {
    return ID;
  }

  private final int playerId;
  private final int points;

  protected FinalPoints(int playerId, int points) {
    this.playerId = playerId;
    this.points = points;
  }

  public final int getPlayerId() {
    return playerId;
  }

  public final int getPoints() {
    return points;
  }

  /**
   * Reads only the payload, so the caller must already have consumed the tag that write puts
   * first.
   */
  protected static FinalPoints read(DataInput input) throws IOException {
    int playerId = input.readInt();
    int points = input.readInt();
    return new FinalPoints(playerId, points);
  }

  public static void write(DataOutput output, int playerId, int points) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(points);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(points);
  }

  /**
   * For playerId 2 and points 41 the text is "FinalPoints playerId: 2 points: 41".
   */
  public static void print(Appendable log, int playerId, int points) throws IOException {
    log.append("FinalPoints");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
    log.append(" points: ");
    log.append(Integer.toString(points));
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("FinalPoints");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
    log.append(" points: ");
    log.append(Integer.toString(getPoints()));
  }

  /**
   * playerId is checked before points, so a message wrong in both names only playerId.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    FinalPoints other = (FinalPoints) o;
    boolean resplayerId = other.playerId == playerId;
    if (!resplayerId) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
    boolean respoints = other.points == points;
    if (!respoints) {
      throw new ComparisonException("Falscher Wert für points.");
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
    return Objects.hash(playerId, points);
  }
}
