package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Server-Message: Spieler hat Abschnitt auf angefragter Route (<code>Track</code>) gebaut.
 */
public class TrackBuilt extends ServerEvent {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 14;

    /* Eigenschaften der Nachricht: */
    private final int playerId;
   
    /** sind immer nur nummerische atomare Typen. */
    private final short trackId;
   
    /**
     * The kind is not null-checked by the constructor, and it sits between trackId and locomotives
     * on the wire.
     */
    private final TrackKind kind;
  
    /** sind immer nur nummerische atomare Typen. */
    private final int locomotives;

    /**
     * Protected-Konstruktor für TrackBuilt: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     * @param trackId
     * 		Strecken Identifikationsnummer.
     *
     * @param kind
     * 		Farbe des Zuges.
     *
     * @param locomotives
     * 		Anzahl der Lokomotive.
     *
     */
    protected TrackBuilt(final int playerId, final short trackId, final TrackKind kind, final int locomotives) {
        super();
        this.playerId = playerId;
        this.trackId = trackId;
        this.kind = kind;
        this.locomotives = locomotives;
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

    public final TrackKind getKind() {
        return kind;
    }

    public final int getLocomotives() {
        return locomotives;
    }

    /**
     * Deserialisierung.
     *
     * @param input
     * 		Eigendliche Daten aus verschiedenen Transportmitteln wiederherstellen.
     *
     * @return
     * 		Es wird folgende Instanz vom TrackBuilt Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TrackBuilt read(final DataInput input) throws IOException {
        // The ID was consumed by the caller. The order after it is playerId, trackId, kind,
        // locomotives.
        final int playerId = input.readInt();
        // trackId takes 2 bytes. Reading it as an int would shift every later field by two bytes.
        final short trackId = input.readShort();
        // An unknown kind number throws IllegalArgumentException from TrackKind.get, not
        // IOException.
        final TrackKind kind = TrackKind.get(input.readInt());
        final int locomotives = input.readInt();
        return new TrackBuilt(playerId, trackId, kind, locomotives);
    }

    /**
     * Serialisierung.
     *
     * @param output
     * 		Eigendliche Daten beliebigen Transportmitteln senden.
     *
     * @param playerId
     * 		Es wird nur Spieler identifikation serialisiert.
     *
     * @param trackId
     * 		Es wird nur Strecken Identifikationsnummer serialisiert.
     *
     * @param kind
     * 		Es wird nur Farbe des Zuges serialisiert.
     *
     * @param locomotives
     * 		Es wird nur Anzahl der Lokomotive serialisiert.
     *
     * @throws IOException
     */
    public static void write(final DataOutput output, final int playerId, final short trackId, final TrackKind kind, final int locomotives) throws IOException {
        // The null check runs before any byte is written, so a null kind never leaves half a
        // message.
        if (null == kind) {
            throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
        }
        // The message is 18 bytes: int ID, int playerId, short trackId, int kind number, int
        // locomotives. For example, player 1 on track 7 with BLUE and 2 locomotives writes 14, 1,
        // 7, 2, 2.
        output.writeInt(ID);
        output.writeInt(playerId);
        // trackId is written as 2 bytes to match readShort on the other side.
        output.writeShort(trackId);
        output.writeInt(kind.num());
        output.writeInt(locomotives);
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must match the static write byte for byte, including the 2-byte trackId.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeShort(trackId);
        output.writeInt(kind.num());
        output.writeInt(locomotives);
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TrackBuilt playerId: %d[nur genau einmal] trackId: %d[nur genau einmal] kind: %s[nur genau einmal] locomotives: %d[nur genau einmal].
     * Zeichenkette wird in einem beliebigen Appendable-objekt geschreiben.
     *
     * @param log
     * 		wo die Ausgabe geschrieben.
     *
     * @param playerId
     * 		Spieler identifikation wird in Zeichenkette ausgegeben.
     *
     * @param trackId
     * 		Strecken Identifikationsnummer wird in Zeichenkette ausgegeben.
     *
     * @param kind
     * 		Farbe des Zuges wird in Zeichenkette ausgegeben.
     *
     * @param locomotives
     * 		Anzahl der Lokomotive wird in Zeichenkette ausgegeben.
     *
     * @throws IOException
     * @see java.lang.Appendable
     */
    public static void print(final Appendable log, final int playerId, final short trackId, final TrackKind kind, final int locomotives) throws IOException {
        // No newline is appended. For example, "TrackBuilt playerId: 1 trackId: 7 kind: BLUE
        // locomotives: 2".
        log.append("TrackBuilt");
        log.append(" playerId: ").append(Integer.toString(playerId));
        log.append(" trackId: ").append(Short.toString(trackId));
        log.append(" kind: ").append(kind.name());
        log.append(" locomotives: ").append(Integer.toString(locomotives));

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TrackBuilt");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));
        log.append(" trackId: ").append(Short.toString(getTrackId()));
        log.append(" kind: ").append(getKind().name());
        log.append(" locomotives: ").append(Integer.toString(getLocomotives()));

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so a subclass never compares equal. A null argument throws
        // NullPointerException.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final TrackBuilt other = (TrackBuilt) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }
        final boolean restrackId = other.trackId == trackId;
        if (!restrackId) {
            throw new ComparisonException("Falscher Wert für trackId.");
        }
        final boolean reskind = other.kind == kind;
        if (!reskind) {
            throw new ComparisonException("Falscher Wert für kind.");
        }
        final boolean reslocomotives = other.locomotives == locomotives;
        if (!reslocomotives) {
            throw new ComparisonException("Falscher Wert für locomotives.");
        }

    }

    @Override
    public final boolean equals(final Object o) {
        // Null and other classes are rejected first, so equals returns false instead of throwing.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        try {
            compare((Message) o);
            return true;
        } catch (final ComparisonException ce) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // This hashes all four fields compare checks, so equal messages get equal hash codes.
        return Objects.hash(playerId, trackId, kind, locomotives);
    }

}
