package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Ein Spieler hat das Spiel verlassen.
 */
public class PlayerLeft extends ServerEvent {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 11;

  // playerId des Spielers, der das Spiel verlassen hat.
  private final int playerId;

  /**
   * This class keeps its own playerId field rather than one from Command.
   */
  protected PlayerLeft(final int playerId) {
      this.playerId = playerId;
  }

  public int getId() {
      return ID;
  }


  /**
   * Observer compares this with its own id to decide whether to close its socket.
   */
  public final int getPlayerId() {
      return this.playerId;
  }

  // Liest eine PlayerLeft-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse PlayerLeft. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static PlayerLeft read(final DataInput input) throws IOException {
      // The payload is just the leaving player's id, 8 bytes including ID 11.
      final int playerId = input.readInt();

      return new PlayerLeft(playerId);
  }

  // Erstellt die für eine PlayerLeft-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(final DataOutput output, final int playerId)
  throws IOException {
      // The layout must match read: the ID, then the playerId as a 4-byte int.
      output.writeInt(ID);
      output.writeInt(playerId);
  } // Ende von PlayerLeft.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      output.writeInt(this.playerId);
  } // Ende von PlayerLeft.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(final Appendable log, final int playerId)
  throws IOException {
      log.append("PlayerLeft");
      log.append(" playerId: ");
      log.append(Integer.toString(playerId));
  } // Ende von PlayerLeft.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("PlayerLeft");
      log.append(" playerId: ");
      log.append(Integer.toString(this.getPlayerId()));
  } // Ende von PlayerLeft.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final PlayerLeft other = (PlayerLeft)o;
      boolean resplayerId = other.playerId == this.playerId;
      if (!resplayerId)
          throw new ComparisonException("Falscher Wert für playerId.");
  } // Ende von PlayerLeft.compare

  @Override
  public final boolean equals(final Object o) {
      // The class check comes first, so the cast in compare never fails here.
      if (null == o || o.getClass() != this.getClass()) {
          return false;
      }
      try{
          this.compare((Message)o);
          return true;
      } catch(ComparisonException ce) {
          return false;
      }
  } // Ende von PlayerLeft.equals

  @Override
  public final int hashCode() {
      // This hashes only the playerId, the one field that compare checks.
      return Objects.hash(playerId);
  } // Ende von PlayerLeft.hashCode
}
