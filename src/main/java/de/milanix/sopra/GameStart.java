/*
 * Server event with no payload: it is just the tag ID on the wire, prints as its bare name, and
 * any two instances compare equal.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class GameStart extends ServerEvent {
  public static final int ID = 10;

  public int getId() {
    return ID;
  }

  protected GameStart() {
  }

  /**
   * Nothing follows the tag, so no bytes are read and the stream stays where it was.
   */
  protected static GameStart read(DataInput input) throws IOException {
    return new GameStart();
  }

  public static void write(DataOutput output) throws IOException {
    output.writeInt(ID);
  }

  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
  }

  public static void print(Appendable log) throws IOException {
    log.append("GameStart");
  }

  public final void printMe(Appendable log) throws IOException {
    log.append("GameStart");
  }

  public final void compare(Message o) throws ComparisonException {
    if (!o.getClass().equals(this.getClass())) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    GameStart other = (GameStart) o;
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

  /**
   * With no arguments Objects.hash returns the same constant each time, which fits every instance
   * being equal to every other.
   */
  public final int hashCode() {
    return Objects.hash();
  }
}
