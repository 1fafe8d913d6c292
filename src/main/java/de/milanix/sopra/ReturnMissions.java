/*
 * Message holding a player id and an array of missions, with its binary form, its text form and an
 * order-insensitive comparison. writeMe writes the id 28, the player id, a mission count and then
 * the missions. read takes the same layout once the id has been consumed, and it requires each
 * mission to begin with Mission.ID. compare treats both arrays as multisets and throws one
 * ComparisonException listing surplus and missing missions; equals and hashCode follow that rule.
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

public class ReturnMissions extends Command {

  public static final int ID = 28;

  @Override
  public int getId() {
    return ID;
  }

  private final Mission[] missions;

  /**
   * Returns the held array itself, so a caller's change shows up in writeMe, compare and hashCode.
   */
  public final Mission[] getMissions() {
    return missions;
  }

  /**
   * Expects the message ID to be consumed already. Reads playerId and count, then count missions,
   * each preceded by the marker Mission.ID.
   */
  protected static ReturnMissions read(final DataInput input) throws IOException {
    final int playerId = input.readInt();
    final int count = input.readInt();
    // A negative count fails as an IOException before any mission is read; zero yields an empty
    // array.
    if (count < 0) {
        throw new IOException("Ungültige Anzahl für missions: " + count);
    }
    final List<Mission> missionList = new ArrayList<Mission>();
    for (int i = 0; i < count; i++) {
        int kommLibEvId = input.readInt();
        // A wrong marker reports the failing index i and the value that was found.
        if (kommLibEvId != Mission.ID) {
            throw new IllegalStateException("Fehler in der Kommunikationsbibliothek. " +
                "Bitte prüfen Sie, ob es einen Fehler beim Schreiben gegeben hat. Falls da alles gut gegangen ist, " +
                "kontaktieren Sie Ihren Tutor. " +
                "Sagen Sie ihm: Index: " + i + " id: " + kommLibEvId);
        }
        missionList.add(Mission.read(input));
    }
    final Mission[] missions = missionList.toArray(new Mission[0]);
    return new ReturnMissions(playerId , missions);
  }

  /**
   * Writes the same layout as writeMe without building an object. A null element stops the write
   * with a NullPointerException after the header ints are already written.
   */
  public static void write(final DataOutput output, final int playerId, final Mission[] missions) throws IOException {
    for (int i=0; i<missions.length; i++) {
        if (null == missions) {
            throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
        }
    }
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(missions.length);
    for (int i=0; i<missions.length; i++) {
        if (null == missions[i]) {
            throw new NullPointerException("Sie versuchen ein Array zu senden, das 'null' enthält.");
        }
        missions[i].writeMe(output);
    }
  }

  public void writeMe(final DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    output.writeInt(missions.length);
    for (int i=0; i<missions.length; i++) {
        if (null == missions[i]) {
            throw new NullPointerException("Sie versuchen ein Array zu senden, das 'null' enthält.");
        }
        missions[i].writeMe(output);
    }
  }

  public static void print(final Appendable log, final int playerId, final Mission[] missions) throws IOException {
    log.append("ReturnMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
    log.append(" missions: ");
    // Every mission, including the last, is followed by ", "; an empty array leaves the text
    // ending in " missions: ".
    for (Mission obj : missions) {
        obj.printMe(log);
        log.append(", ");
    }
  }

  @Override
  public final void printMe(final Appendable log) throws IOException {
    log.append("ReturnMissions");
    log.append(" playerId: ");
    log.append(Integer.toString(getPlayerId()));
    log.append(" missions: ");
    for (Mission obj : getMissions()) {
        obj.printMe(log);
        log.append(", ");
    }
  }

  /**
   * Keeps the array as given, while the player id goes to the Command constructor.
   */
  protected ReturnMissions(int playerId, Mission[] missions) {
    super(playerId);
    this.missions = missions;
  }

  @Override
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    final ReturnMissions other = (ReturnMissions) o;
    boolean playerIdMatches = (other.playerId == this.playerId);
    if (!playerIdMatches) {
      throw new ComparisonException("Falscher Wert für playerId.");
    }
    // Each of this object's missions consumes one equal entry from a copy of the other's list.
    // Take this [A, A, B] and other [A, B, C]: the first A and B are removed, the second A is
    // reported as surplus, and C is left over and reported as missing.
    boolean missionsMatch = true;
    final List<Mission> remainingMissions;
    remainingMissions = new ArrayList<Mission>();
    Collections.addAll(remainingMissions, other.missions);
    final StringBuilder errorMessage = new StringBuilder();
    errorMessage.append("Folgende Werte sind zuviel:\n");
    for (int i=0; i< missions.length; i++) {
        if (! remainingMissions.contains(missions[i])) {
            try {
                missions[i].printMe(errorMessage);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            errorMessage.append("\n");
            missionsMatch = false;
            continue;
        } else {
            remainingMissions.remove(missions[i]);
        }
    }
    if (!remainingMissions.isEmpty()) {
        errorMessage.append("Folgende Werte fehlen:\n");
        for (Mission m : remainingMissions) {
            try {
                m.printMe(errorMessage);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            errorMessage.append("\n");
        missionsMatch = false;
        }
    }
    // Both sections go into a single exception, so one comparison reports every difference at
    // once.
    if (!missionsMatch) {
        throw new ComparisonException(errorMessage.toString())
        ;
    }
    if (!missionsMatch) {
        throw new ComparisonException("Falscher Wert für missions.");
    }
  }

  @Override
  public final boolean equals(Object o) {
    // The class must match exactly, in line with the getClass check in compare.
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

  /**
   * Equal objects share the player id and the multiset of missions, so their summed mission hashes
   * agree.
   */
  @Override
  public final int hashCode() {
    // The missions are summed, so order plays no part, just as in compare.
    return Objects.hash(this.playerId, 
      Arrays.stream(this.missions).mapToInt(Mission::hashCode).sum());
  }
}
