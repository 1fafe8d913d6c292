package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Ein neuer Spieler ist im Spiel.
 */
public class NewPlayer extends ServerEvent {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 12;

  // playerId des neuen Spielers.
  private final int playerId;
  // Name des Spielers.
  private final String name;

  protected NewPlayer(final int playerId, final String name) {
      this.playerId = playerId;
      this.name = name;
  }

  public int getId() {
      return ID;
  }


  public final int getPlayerId() {
      return this.playerId;
  }


  public final String getName() {
      return this.name;
  }

  // Liest eine NewPlayer-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse NewPlayer. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static NewPlayer read(final DataInput input) throws IOException {
      final int playerId = input.readInt();
      // readUTF expects a 2-byte length prefix followed by modified UTF-8, which matches writeUTF
      // in write.
      final String name = input.readUTF();

      return new NewPlayer(playerId, name);
  }

  // Erstellt die für eine NewPlayer-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(final DataOutput output, final int playerId, final String name)
  throws IOException {
      output.writeInt(ID);
      output.writeInt(playerId);
      // writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes, and by
      // then the ID and playerId are already written. For example, the name "abc" gives 4 + 4 + 2
      // + 3 = 13 bytes.
      output.writeUTF(name);
  } // Ende von NewPlayer.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      output.writeInt(this.playerId);
      output.writeUTF(this.name);
  } // Ende von NewPlayer.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(final Appendable log, final int playerId, final String name)
  throws IOException {
      log.append("NewPlayer");
      log.append(" playerId: ");
      log.append(Integer.toString(playerId));
      log.append(" name: ");
      log.append(name);
  } // Ende von NewPlayer.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("NewPlayer");
      log.append(" playerId: ");
      log.append(Integer.toString(this.getPlayerId()));
      log.append(" name: ");
      log.append(this.getName());
  } // Ende von NewPlayer.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final NewPlayer other = (NewPlayer)o;
      // Fields are checked in wire order, and the first mismatch decides the exception message.
      boolean resplayerId = other.playerId == this.playerId;
      if (!resplayerId)
          throw new ComparisonException("Falscher Wert für playerId.");
      // Names are compared by content, unlike the int id.
      boolean resname = other.name.equals(this.name);
      if (!resname)
          throw new ComparisonException("Falscher Wert für name.");
  } // Ende von NewPlayer.compare

  @Override
  public final boolean equals(final Object o) {
      if (null == o || o.getClass() != this.getClass()) {
          return false;
      }
      try{
          this.compare((Message)o);
          return true;
      } catch(ComparisonException ce) {
          return false;
      }
  } // Ende von NewPlayer.equals

  @Override
  public final int hashCode() {
      // This hashes both fields that compare checks, so equal messages hash alike.
      return Objects.hash(playerId, name);
  } // Ende von NewPlayer.hashCode
}
