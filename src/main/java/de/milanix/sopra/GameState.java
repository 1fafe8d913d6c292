/*
 * Server event carrying a player count, written as the tag ID then that count as one int, and
 * read, printed, compared and hashed on that single field.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class GameState extends ServerEvent {
  /**
   * Tag 0; read expects the stream just past it, with the players int next.
   */
  public static final int ID = 0;

  public int getId() {
    return ID;
  }

  /**
   * Taken from the stream with no range check, so zero or negative counts pass through unchanged.
   */
  private final int players;

  protected GameState(int players) {
    this.players = players;
  }

  public final int getPlayers() {
    return players;
  }

  protected static GameState read(DataInput input) throws IOException {
    int players = input.readInt();
    return new GameState(players);
  }

  public static void write(DataOutput output, int players) throws IOException {
    output.writeInt(ID);
    output.writeInt(players);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(players);
  }

  /**
   * For 4 players the text is "GameState players: 4".
   */
  public static void print(Appendable log, int players) throws IOException {
    log.append("GameState");
    log.append(" players: ");
    log.append(Integer.toString(players));
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("GameState");
    log.append(" players: ");
    log.append(Integer.toString(getPlayers()));
  }

  /**
   * Names the differing field in a ComparisonException instead of returning false; equals turns
   * that into false.
   */
  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    GameState other = (GameState) o;
    boolean resplayers = other.players == players;
    if (!resplayers) {
      throw new ComparisonException("Falscher Wert für players.");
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
    return Objects.hash(players);
  }
}
