package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Bezahlt für einen aufgedeckten Tunnel, so dass er gebaut werden kann.
 */
public class PayTunnel extends Command {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 30;

  // Anzahl der Lokomotiven, die für’s Bauen aufgewendet werden.
  private final int locomotives;

  /**
   * The playerId is stored by Command.
   */
  protected PayTunnel(final int playerId, final int locomotives) {
      super(playerId);
      this.locomotives = locomotives;
  }

  public int getId() {
      return ID;
  }


  public final int getLocomotives() {
      return this.locomotives;
  }

  // Liest eine PayTunnel-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse PayTunnel. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static PayTunnel read(final DataInput input) throws IOException {
      final int playerId = input.readInt();
      // After the ID come the playerId and then the locomotive count, each a 4-byte int. That
      // makes 12 bytes in total with the ID.
      final int locomotives = input.readInt();

      return new PayTunnel(playerId, locomotives);
  }

  // Erstellt die für eine PayTunnel-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(final DataOutput output, final int playerId, final int locomotives)
  throws IOException {
      output.writeInt(ID);
      output.writeInt(playerId);
      // This must stay in step with read: the playerId is written before the locomotives.
      output.writeInt(locomotives);
  } // Ende von PayTunnel.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      output.writeInt(this.playerId);
      output.writeInt(this.locomotives);
  } // Ende von PayTunnel.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(final Appendable log, final int playerId, final int locomotives)
  throws IOException {
      log.append("PayTunnel");
      log.append(" playerId: ");
      log.append(Integer.toString(playerId));
      log.append(" locomotives: ");
      log.append(Integer.toString(locomotives));
  } // Ende von PayTunnel.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("PayTunnel");
      log.append(" playerId: ");
      log.append(Integer.toString(this.getPlayerId()));
      log.append(" locomotives: ");
      log.append(Integer.toString(this.getLocomotives()));
  } // Ende von PayTunnel.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final PayTunnel other = (PayTunnel)o;
      boolean resplayerId = other.playerId == this.playerId;
      if (!resplayerId)
          throw new ComparisonException("Falscher Wert für playerId.");
      boolean reslocomotives = other.locomotives == this.locomotives;
      if (!reslocomotives)
          throw new ComparisonException("Falscher Wert für locomotives.");
  } // Ende von PayTunnel.compare

  @Override
  public final boolean equals(final Object o) {
      if (null == o || o.getClass() != this.getClass()) {
          return false;
      }
      // equals delegates to compare, so both always agree on what counts as equal.
      try{
          this.compare((Message)o);
          return true;
      } catch(ComparisonException ce) {
          return false;
      }
  } // Ende von PayTunnel.equals

  @Override
  public final int hashCode() {
      // This hashes exactly the two fields that compare checks.
      return Objects.hash(playerId, locomotives);
  } // Ende von PayTunnel.hashCode
}
