package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Es ist ein neuer Beobachter im Spiel.
 */
public class NewObserver extends Command {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 33;

  // playerId des Beobachters
  protected NewObserver(final int playerId) {
      // The playerId is stored by Command. This class adds no field of its own.
      super(playerId);
  }

  public int getId() {
      return ID;
  }


  // Liest eine NewObserver-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse NewObserver. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static NewObserver read(final DataInput input) throws IOException {
      // Only the playerId follows the ID, so the whole message is 8 bytes: 4 for ID 33 and 4 for
      // the id.
      final int playerId = input.readInt();

      return new NewObserver(playerId);
  }

  // Erstellt die für eine NewObserver-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(final DataOutput output, final int playerId)
  throws IOException {
      // This must write the order that read expects after the ID: the ID first, then the playerId
      // as a 4-byte int.
      output.writeInt(ID);
      output.writeInt(playerId);
  } // Ende von NewObserver.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      output.writeInt(this.playerId);
  } // Ende von NewObserver.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(final Appendable log, final int playerId)
  throws IOException {
      log.append("NewObserver");
      log.append(" playerId: ");
      log.append(Integer.toString(playerId));
  } // Ende von NewObserver.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("NewObserver");
      log.append(" playerId: ");
      log.append(Integer.toString(this.getPlayerId()));
  } // Ende von NewObserver.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      // This is an exact class match, so a subclass instance never compares equal, even with the
      // same playerId.
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final NewObserver other = (NewObserver)o;
      boolean resplayerId = other.playerId == this.playerId;
      if (!resplayerId)
          throw new ComparisonException("Falscher Wert für playerId.");
  } // Ende von NewObserver.compare

  @Override
  public final boolean equals(final Object o) {
      if (null == o || o.getClass() != this.getClass()) {
          return false;
      }
      // equals reuses compare so the two always agree. Any mismatch surfaces as a
      // ComparisonException and becomes false.
      try{
          this.compare((Message)o);
          return true;
      } catch(ComparisonException ce) {
          return false;
      }
  } // Ende von NewObserver.equals

  @Override
  public final int hashCode() {
      // This hashes the single field that compare checks, which keeps hashCode consistent with
      // equals.
      return Objects.hash(playerId);
  } // Ende von NewObserver.hashCode
}
