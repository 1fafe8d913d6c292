/*
 * Carries one player's two mission lists, those counted as succeeded and those counted as failed,
 * as a server event that can be encoded, decoded, printed and compared. On the wire it is the tag
 * ID, the player id, then for each list a count followed by that many missions, each preceded by
 * the Mission.ID tag. The static write and print work from raw values, so nothing needs to be
 * built first, while writeMe and printMe do the same from an instance. compare matches both lists
 * as multisets, and equals and hashCode follow that rule.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FinalMissions extends ServerEvent {
  /**
   * Tag 8 goes before every field so a reader can tell this event apart; InGameStrategy also
   * switches on it to compare this event without regard to order.
   */
  public static final int ID = 8;

  public int getId() {
    return ID;
  }

  private final int playerId;
  /**
   * The constructor stores the caller's array and the getter returns that same reference, so
   * changes to it show up in this message.
   */
  private final Mission[] missionSuccess;
  private final Mission[] missionFail;

  /**
   * Protected, so outside code gets instances from read; nulls are not checked here, and writeMe
   * rejects a null element only when it reaches it.
   */
  protected FinalMissions(int playerId, Mission[] missionSuccess, Mission[] missionFail) {
    this.playerId = playerId;
    this.missionSuccess = missionSuccess;
    this.missionFail = missionFail;
  }

  public final int getPlayerId() {
    return playerId;
  }

  public final Mission[] getMissionSuccess() {
    return missionSuccess;
  }

  public final Mission[] getMissionFail() {
    return missionFail;
  }

  /**
   * Expects the tag to be consumed already and starts with the player id; each count comes from
   * the stream, so 0 gives an empty array and a negative count makes the allocation throw
   * NegativeArraySizeException.
   */
  protected static FinalMissions read(DataInput input) throws IOException {
    int playerId = input.readInt();
    Mission[] missionSuccess = new Mission[input.readInt()];
    for (int i = 0; i < missionSuccess.length; ++i) {
      int kommLibEvId = input.readInt();
      // Any tag other than Mission.ID stops decoding at once and reports the element index and the
      // tag read. A misaligned stream therefore fails here instead of being read as a mission.
      if (kommLibEvId != Mission.ID) {
        throw new IllegalStateException(
            "Fehler in der Kommunikationsbibliothek. Bitte prüfen Sie, ob es einen Fehler"
                + " beim Schreiben gegeben hat. Falls da alles gut gegangen ist, kontaktieren Sie"
                + " Ihren Tutor. Sagen Sie ihm: Index: " + i + " id: " + kommLibEvId);
      }
      missionSuccess[i] = Mission.read(input);
    }
    // The fail list follows the success list directly; its error index counts from 0 within this
    // list, so index 2 is the third failed mission.
    Mission[] missionFail = new Mission[input.readInt()];
    for (int i = 0; i < missionFail.length; ++i) {
      int kommLibEvId = input.readInt();
      if (kommLibEvId != Mission.ID) {
        throw new IllegalStateException(
            "Fehler in der Kommunikationsbibliothek. Bitte prüfen Sie, ob es einen Fehler"
                + " beim Schreiben gegeben hat. Falls da alles gut gegangen ist, kontaktieren Sie"
                + " Ihren Tutor. Sagen Sie ihm: Index: " + i + " id: " + kommLibEvId);
      }
      missionFail[i] = Mission.read(input);
    }
    return new FinalMissions(playerId, missionSuccess, missionFail);
  }

  /**
   * Uses the same layout read expects after the tag. A null array throws at .length before any
   * byte is written, but a null element throws only when reached, after the tag, the player id,
   * the count and earlier missions are already out.
   */
  public static void write(DataOutput output, int playerId, Mission[] missionSuccess,
      Mission[] missionFail) throws IOException {
    for (int i = 0; i < missionSuccess.length; ++i) {
      if (null == missionSuccess) {
        throw new NullPointerException("Sie versuchen null zu versenden. "
            + "Das ist mit der kommlib nicht möglich.");
      }
    }
    for (int i = 0; i < missionFail.length; ++i) {
      if (null == missionFail) {
        throw new NullPointerException("Sie versuchen null zu versenden. "
            + "Das ist mit der kommlib nicht möglich.");
      }
    }
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(missionSuccess.length);
    for (int i = 0; i < missionSuccess.length; ++i) {
      if (null == missionSuccess[i]) {
        throw new NullPointerException(
            "Sie versuchen ein Array zu senden, das 'null' enthält.");
      }
      missionSuccess[i].writeMe(output);
    }
    output.writeInt(missionFail.length);
    for (int i = 0; i < missionFail.length; ++i) {
      if (null == missionFail[i]) {
        throw new NullPointerException(
            "Sie versuchen ein Array zu senden, das 'null' enthält.");
      }
      missionFail[i].writeMe(output);
    }
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(missionSuccess.length);
    for (int i = 0; i < missionSuccess.length; ++i) {
      if (null == missionSuccess[i]) {
        throw new NullPointerException(
            "Sie versuchen ein Array zu senden, das 'null' enthält.");
      }
      missionSuccess[i].writeMe(output);
    }
    output.writeInt(missionFail.length);
    for (int i = 0; i < missionFail.length; ++i) {
      if (null == missionFail[i]) {
        throw new NullPointerException(
            "Sie versuchen ein Array zu senden, das 'null' enthält.");
      }
      missionFail[i].writeMe(output);
    }
  }

  /**
   * For two successes and no failures the text is "FinalMissions playerId: 3 missionSuccess: <m1>,
   * <m2>,  missionFail: ", with ", " after every mission.
   */
  public static void print(Appendable log, int playerId, Mission[] missionSuccess,
      Mission[] missionFail) throws IOException {
    log.append("FinalMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
    log.append(" missionSuccess: ");
    for (final Mission printVar : missionSuccess) {
      printVar.printMe(log);
      log.append(", ");
    }
    log.append(" missionFail: ");
    for (final Mission printVar : missionFail) {
      printVar.printMe(log);
      log.append(", ");
    }
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("FinalMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
    log.append(" missionSuccess: ");
    for (final Mission printVar : getMissionSuccess()) {
      printVar.printMe(log);
      log.append(", ");
    }
    log.append(" missionFail: ");
    for (final Mission printVar : getMissionFail()) {
      printVar.printMe(log);
      log.append(", ");
    }
  }

  /**
   * Throws on the first differing field instead of returning a flag, and equals turns that into
   * false.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    FinalMissions other = (FinalMissions) o;
    boolean resplayerId = other.playerId == playerId;
    if (!resplayerId) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
    boolean resmissionSuccess = true;
    // Each match is removed from this copy once, so duplicates count: this [A, A] against other
    // [A] removes the one A, then lists the second A as surplus.
    List<Mission> allresmissionSuccess = new ArrayList<Mission>();
    Collections.addAll(allresmissionSuccess, other.missionSuccess);
    StringBuilder errorresmissionSuccess = new StringBuilder();
    errorresmissionSuccess.append("Folgende Werte sind zuviel:\n");
    for (int i = 0; i < missionSuccess.length; ++i) {
      if (!allresmissionSuccess.contains(missionSuccess[i])) {
        try {
          missionSuccess[i].printMe(errorresmissionSuccess);
        } catch (IOException e) {
          // compare may throw only ComparisonException, so the IOException that printMe declares
          // is wrapped in an unchecked one.
          throw new IllegalStateException(e);
        }
        errorresmissionSuccess.append("\n");
        resmissionSuccess = false;
      } else {
        allresmissionSuccess.remove(missionSuccess[i]);
      }
    }
    // Leftovers are in the other message but not here: this [A] against other [A, B] leaves [B],
    // listed under the missing header.
    if (!allresmissionSuccess.isEmpty()) {
      errorresmissionSuccess.append("Folgende Werte fehlen:\n");
      for (Mission m : allresmissionSuccess) {
        try {
          m.printMe(errorresmissionSuccess);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
        errorresmissionSuccess.append("\n");
        resmissionSuccess = false;
      }
    }
    // The text always starts with the surplus header, even if only missing values were found.
    if (!resmissionSuccess) {
      throw new ComparisonException(errorresmissionSuccess.toString());
    }
    if (!resmissionSuccess) {
      throw new ComparisonException("Falscher Wert für missionSuccess.");
    }
    // Checked only after the success list matched, so a message differing in both lists reports
    // only the success difference.
    boolean resmissionFail = true;
    List<Mission> allresmissionFail = new ArrayList<Mission>();
    Collections.addAll(allresmissionFail, other.missionFail);
    StringBuilder errorresmissionFail = new StringBuilder();
    errorresmissionFail.append("Folgende Werte sind zuviel:\n");
    for (int i = 0; i < missionFail.length; ++i) {
      if (!allresmissionFail.contains(missionFail[i])) {
        try {
          missionFail[i].printMe(errorresmissionFail);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
        errorresmissionFail.append("\n");
        resmissionFail = false;
      } else {
        allresmissionFail.remove(missionFail[i]);
      }
    }
    if (!allresmissionFail.isEmpty()) {
      errorresmissionFail.append("Folgende Werte fehlen:\n");
      for (Mission m : allresmissionFail) {
        try {
          m.printMe(errorresmissionFail);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
        errorresmissionFail.append("\n");
        resmissionFail = false;
      }
    }
    if (!resmissionFail) {
      throw new ComparisonException(errorresmissionFail.toString());
    }
    if (!resmissionFail) {
      throw new ComparisonException("Falscher Wert für missionFail.");
    }
  }

  /**
   * Goes through compare, so equal means the same player id and the same missions in any order.
   */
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

  /**
   * An int sum may wrap around on overflow, which a hash tolerates; a null element throws
   * NullPointerException through Mission::hashCode.
   */
  public final int hashCode() {
    // The missions are summed, so order plays no part, just as in compare.
    return Objects.hash(playerId, Arrays.stream(missionSuccess).mapToInt(Mission::hashCode).sum(),
        Arrays.stream(missionFail).mapToInt(Mission::hashCode).sum());
  }
}
