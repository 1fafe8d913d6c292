package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Ein neuer Streckenabschnitt ist auf dem Spielfeld eingezeichnet.
 */
public class NewTrack extends ServerEvent {
  // Nachrichtenkennung. Nachrichten dieses Typs besitzen stets diese Kennung.
  public static final int ID = 21;

  // Id der zu erbauenden Strecke.
  private final short trackId;
  // Id einer der beiden anzuschließenden Städte.
  private final short city1;
  // Id der zweiten anzuschließenden Stadt.
  private final short city2;
  // Länge der neuen Strecke.
  private final int length;
  // Art der zu bauenden Strecke.
  private final TrackKind kind;
  // Ob die Strecke ein Tunnel ist.
  private final boolean tunnel;

  protected NewTrack(
          final short trackId
           , final short city1
           , final short city2
           , final int length
           , final TrackKind kind
           , final boolean tunnel) {
      this.trackId = trackId;
      this.city1 = city1;
      this.city2 = city2;
      this.length = length;
      this.kind = kind;
      this.tunnel = tunnel;
  }

  public int getId() {
      return ID;
  }


  public final short getTrackId() {
      return this.trackId;
  }


  public final short getCity1() {
      return this.city1;
  }


  public final short getCity2() {
      return this.city2;
  }


  public final int getLength() {
      return this.length;
  }


  public final TrackKind getKind() {
      return this.kind;
  }


  public final boolean getTunnel() {
      return this.tunnel;
  }

  // Liest eine NewTrack-Nachricht aus dem Puffer input
  // ein und initialisiert eine Objekt der Klasse NewTrack. Es
  // wird vorausgesetzt, dass die ID schon gelesen wurde.
  protected static NewTrack read(final DataInput input) throws IOException {
      // The read order must equal the write order: three 2-byte shorts, a 4-byte length, a 4-byte
      // kind number and one boolean byte. With the 4-byte ID that makes 4 + 6 + 4 + 4 + 1 = 19
      // bytes.
      final short trackId = input.readShort();
      final short city1 = input.readShort();
      final short city2 = input.readShort();
      final int length = input.readInt();
      final TrackKind kind = TrackKind.get(input.readInt());
      // readBoolean yields true for any nonzero byte, while writeBoolean sends 1 or 0.
      final boolean tunnel = input.readBoolean();

      return new NewTrack(trackId, city1, city2, length, kind, tunnel);
  }

  // Erstellt die für eine NewTrack-Nachricht notwendigen Bytefolge im Ausgabestrom output.
  public static void write(
          final DataOutput output
           , final short trackId
           , final short city1
           , final short city2
           , final int length
           , final TrackKind kind
           , final boolean tunnel)
  throws IOException {
      // A null kind is rejected before anything is written, so the stream never holds a truncated
      // track message.
      if (null == kind) {
          throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
      }
      output.writeInt(ID);
      // Ids are signed 16-bit shorts, so they range from -32768 to 32767. Larger ids cannot be
      // expressed in this message.
      output.writeShort(trackId);
      output.writeShort(city1);
      output.writeShort(city2);
      output.writeInt(length);
      output.writeInt(kind.num());
      output.writeBoolean(tunnel);
  } // Ende von NewTrack.write

  @Override
  public void writeMe(final DataOutput output) throws IOException {
      output.writeInt(ID);
      // This uses the same byte layout as write, field for field.
      output.writeShort(this.trackId);
      output.writeShort(this.city1);
      output.writeShort(this.city2);
      output.writeInt(this.length);
      output.writeInt(this.kind.num());
      output.writeBoolean(this.tunnel);
  } // Ende von NewTrack.writeMe

  // Schreibt eine aussagekräftige String-Repräsentation der Nachricht, die mit den Parametern erzeugt werden
  // würde, in das Appendable log. Keine Ausgabe erfolgt nach System.out!
  public static void print(
          final Appendable log
           , final short trackId
           , final short city1
           , final short city2
           , final int length
           , final TrackKind kind
           , final boolean tunnel)
  throws IOException {
      log.append("NewTrack");
      log.append(" trackId: ");
      log.append(Short.toString(trackId));
      log.append(" city1: ");
      log.append(Short.toString(city1));
      log.append(" city2: ");
      log.append(Short.toString(city2));
      log.append(" length: ");
      log.append(Integer.toString(length));
      log.append(" kind: ");
      log.append(kind.name());
      log.append(" tunnel: ");
      log.append(Boolean.toString(tunnel));
  } // Ende von NewTrack.print

  @Override
  public final void printMe(final Appendable log) throws IOException {
      log.append("NewTrack");
      log.append(" trackId: ");
      log.append(Short.toString(this.getTrackId()));
      log.append(" city1: ");
      log.append(Short.toString(this.getCity1()));
      log.append(" city2: ");
      log.append(Short.toString(this.getCity2()));
      log.append(" length: ");
      log.append(Integer.toString(this.getLength()));
      log.append(" kind: ");
      log.append(this.getKind().name());
      log.append(" tunnel: ");
      log.append(Boolean.toString(this.getTunnel()));
  } // Ende von NewTrack.printMe

  @Override
  public final void compare(final Message o) throws ComparisonException {
      if (!(o.getClass().equals(this.getClass()))) {
          throw new ComparisonException("Falscher Nachrichtentyp. ");
      }
      final NewTrack other = (NewTrack)o;
      // Fields are checked in wire order, and the first mismatch decides the exception message.
      boolean restrackId = other.trackId == this.trackId;
      if (!restrackId)
          throw new ComparisonException("Falscher Wert für trackId.");
      // Cities are compared by position, so a track from city 3 to city 5 does not equal the same
      // track listed from 5 to 3.
      boolean rescity1 = other.city1 == this.city1;
      if (!rescity1)
          throw new ComparisonException("Falscher Wert für city1.");
      boolean rescity2 = other.city2 == this.city2;
      if (!rescity2)
          throw new ComparisonException("Falscher Wert für city2.");
      boolean reslength = other.length == this.length;
      if (!reslength)
          throw new ComparisonException("Falscher Wert für length.");
      boolean reskind = other.kind == this.kind;
      if (!reskind)
          throw new ComparisonException("Falscher Wert für kind.");
      boolean restunnel = other.tunnel == this.tunnel;
      if (!restunnel)
          throw new ComparisonException("Falscher Wert für tunnel.");
  } // Ende von NewTrack.compare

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
  } // Ende von NewTrack.equals

  @Override
  public final int hashCode() {
      // The short fields are boxed to Short and the boolean to Boolean. All six are exactly the
      // fields that compare checks.
      return Objects.hash(trackId, city1, city2, length, kind, tunnel);
  } // Ende von NewTrack.hashCode
}
