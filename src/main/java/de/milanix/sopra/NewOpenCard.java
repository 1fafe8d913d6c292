package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Es erscheint eine neue offene Karte des übergebenen Typs.
 */
public class NewOpenCard extends ServerEvent {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 17;

  // Art der neuen Karte.
  private final TrackKind kind;

  protected NewOpenCard(final TrackKind kind) {
      this.kind = kind;
  }

  public int getId() {
      return ID;
  }


  public final TrackKind getKind() {
      return this.kind;
  }

  // Liest eine NewOpenCard-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse NewOpenCard. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static NewOpenCard read(final DataInput input) throws IOException {
      // The kind travels as its number from num() and is turned back into a kind through
      // TrackKind.get. Both sides must map the same numbers.
      final TrackKind kind = TrackKind.get(input.readInt());

      return new NewOpenCard(kind);
  }

  // Erstellt die für eine NewOpenCard-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(final DataOutput output, final TrackKind kind)
  throws IOException {
      // This is checked before the ID is written, so a null kind leaves no partial message in the
      // stream.
      if (null == kind) {
          throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
      }
      output.writeInt(ID);
      output.writeInt(kind.num());
  } // Ende von NewOpenCard.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      // The message is 8 bytes: 4 for ID 17 and 4 for the kind number.
      output.writeInt(this.kind.num());
  } // Ende von NewOpenCard.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(final Appendable log, final TrackKind kind)
  throws IOException {
      log.append("NewOpenCard");
      log.append(" kind: ");
      log.append(kind.name());
  } // Ende von NewOpenCard.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("NewOpenCard");
      log.append(" kind: ");
      log.append(this.getKind().name());
  } // Ende von NewOpenCard.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final NewOpenCard other = (NewOpenCard)o;
      // Kinds are compared by reference, not with equals.
      boolean reskind = other.kind == this.kind;
      if (!reskind)
          throw new ComparisonException("Falscher Wert für kind.");
  } // Ende von NewOpenCard.compare

  @Override
  public final boolean equals(final Object o) {
      // The class check comes first, so the cast to Message in compare cannot fail.
      if (null == o || o.getClass() != this.getClass()) {
          return false;
      }
      try{
          this.compare((Message)o);
          return true;
      } catch(ComparisonException ce) {
          return false;
      }
  } // Ende von NewOpenCard.equals

  @Override
  public final int hashCode() {
      // This hashes only the kind, the one field that compare checks.
      return Objects.hash(kind);
  } // Ende von NewOpenCard.hashCode
}
