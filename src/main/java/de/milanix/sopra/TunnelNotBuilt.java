/*
 * Carries the server event with ID 16, which holds a player id and a track id, and converts it
 * between binary, text and comparable forms. write and writeMe emit the same bytes: the ID as an
 * int, then playerId as an int, then trackId as a short, ten bytes in all. read consumes only the
 * last six bytes, so the ID must already have been taken from the stream when it runs. print and
 * printMe produce the same text, and equals delegates to compare so that both use one
 * field-by-field rule.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class TunnelNotBuilt extends ServerEvent {
  public static final int ID = 16;
  private final int playerId;
  private final short trackId;

  protected TunnelNotBuilt(int playerId, short trackId) {
    this.playerId = playerId;
    this.trackId = trackId;
  }

  @Override
  public int getId() {
    return ID;
  }


  public final int getPlayerId() {
    return playerId;
  }

  public final short getTrackId() {
    return trackId;
  }

  /**
   * Reads fields in the order write emits them: the bytes 00 00 00 03 00 07 yield playerId 3 and
   * trackId 7.
   */
  protected static TunnelNotBuilt read(DataInput input) throws IOException {
    final int playerId = input.readInt();
    
    final short trackId = input.readShort();

    return new TunnelNotBuilt(playerId, trackId);
  }

  /**
   * Needs no instance, so values can be serialized without constructing the event; the output
   * matches writeMe byte for byte.
   */
  public static void write(DataOutput output, int playerId, short trackId) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    
    output.writeShort(trackId);
  }

  @Override
  public void writeMe(DataOutput output) throws IOException {
    output.writeInt(ID);
    output.writeInt(playerId);
    
    output.writeShort(trackId);
  }
  
  /**
   * For playerId 3 and trackId 7 this appends "TunnelNotBuilt playerId: 3 trackId: 7" with no
   * trailing newline.
   */
  public static void print(Appendable log, int playerId, short trackId) throws IOException {
    log.append("TunnelNotBuilt");
    log.append(" playerId: ");
    log.append(Integer.toString(playerId));
    
    log.append(" trackId: ");
    log.append(Short.toString(trackId));
  }

  @Override
  public final void printMe(Appendable log) throws IOException {
    log.append("TunnelNotBuilt");
    log.append(" playerId: ");
    log.append(Integer.toString(this.getPlayerId()));
    
    log.append(" trackId: ");
    log.append(Short.toString(this.getTrackId()));
  }

  @Override
  public final void compare(Message o) throws ComparisonException {
    if ( !o.getClass().equals(this.getClass()) ) {
      throw new ComparisonException("Falscher Nachrichtentyp. ");
    }
    final TunnelNotBuilt other = (TunnelNotBuilt) o;
    final boolean resplayerId = (other.playerId == this.playerId);
    if ( !resplayerId ) throw new ComparisonException("Falscher Wert für playerId.");
    final boolean restrackId = (other.trackId == this.trackId);
    if ( !restrackId ) throw new ComparisonException("Falscher Wert für trackId.");
  }

  @Override
  public final boolean equals(Object o) {
    if ( o == null || o.getClass() != this.getClass() ) return false;
    try {
      this.compare((Message) o);
    } catch (ComparisonException ce) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Hashes exactly the fields that compare checks, so instances that are equal have equal
    // hashes.
    return Objects.hash(playerId, trackId);
  }
}
