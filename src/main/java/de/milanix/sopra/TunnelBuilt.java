package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Server-Message: Ergebnis einer Tunnelbauanfrage: angefragte Route wurde als Tunnel gebaut.
 */
public class TunnelBuilt extends ServerEvent {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 15;

    /* Eigenschaften der Nachricht: */
    private final int playerId;
   
    /** sind immer nur nummerische atomare Typen. */
    private final short trackId;
  
    /** sind immer nur nummerische atomare Typen. */
    private final int additionalCosts;
   
    /**
     * The kind is not null-checked by the constructor. On the wire it follows additionalCosts and
     * precedes locomotives.
     */
    private final TrackKind kind;
  
    /** sind immer nur nummerische atomare Typen. */
    private final int locomotives;

    /**
     * Protected-Konstruktor für TunnelBuilt: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     * @param trackId
     * 		Strecken Identifikationsnummer.
     *
     * @param additionalCosts
     * 		Anzahl der zusätzlich notwendigen Lokomotiven für das Bauen von Tunnelabschnitten auf der angefragten Route.
     *
     * @param kind
     * 		Farbe des Zuges.
     *
     * @param locomotives
     * 		Anzahl der Lokomotive.
     *
     */
    protected TunnelBuilt(final int playerId, final short trackId, final int additionalCosts, final TrackKind kind, final int locomotives) {
        super();
        // All five values are stored as given. additionalCosts and locomotives are not
        // range-checked here.
        this.playerId = playerId;
        this.trackId = trackId;
        this.additionalCosts = additionalCosts;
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

    public final int getAdditionalCosts() {
        return additionalCosts;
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
     * 		Es wird folgende Instanz vom TunnelBuilt Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TunnelBuilt read(final DataInput input) throws IOException {
        // The ID was consumed by the caller. The order after it is playerId, trackId,
        // additionalCosts, kind, locomotives.
        final int playerId = input.readInt();
        // trackId takes 2 bytes. Reading it as an int would misalign every later field.
        final short trackId = input.readShort();
        // additionalCosts must come right after trackId. Moving it relative to write would decode
        // it as the kind number.
        final int additionalCosts = input.readInt();
        // An unknown kind number throws IllegalArgumentException from TrackKind.get, not
        // IOException.
        final TrackKind kind = TrackKind.get(input.readInt());
        final int locomotives = input.readInt();
        return new TunnelBuilt(playerId, trackId, additionalCosts, kind, locomotives);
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
     * @param additionalCosts
     * 		Es wird nur Anzahl der zusätzlich notwendigen Lokomotiven für das Bauen von Tunnelabschnitten auf der angefragten Route serialisiert.
     *
     * @param kind
     * 		Es wird nur Farbe des Zuges serialisiert.
     *
     * @param locomotives
     * 		Es wird nur Anzahl der Lokomotive serialisiert.
     *
     * @throws IOException
     */
    public static void write(final DataOutput output, final int playerId, final short trackId, final int additionalCosts, final TrackKind kind, final int locomotives) throws IOException {
        // The null check runs before any byte goes out, so a null kind leaves the output
        // untouched.
        if (null == kind) {
            throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
        }
        // The message is 22 bytes: int ID, int playerId, short trackId, int additionalCosts, int
        // kind number, int locomotives. For example, player 3 on track 12 with 1 extra, GREEN and
        // no locomotives writes 15, 3, 12, 1, 7, 0.
        output.writeInt(ID);
        output.writeInt(playerId);
        // trackId is written as 2 bytes to match readShort.
        output.writeShort(trackId);
        output.writeInt(additionalCosts);
        output.writeInt(kind.num());
        output.writeInt(locomotives);
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must match the static write byte for byte, including the field order and the 2-byte
        // trackId.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeShort(trackId);
        output.writeInt(additionalCosts);
        output.writeInt(kind.num());
        output.writeInt(locomotives);
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TunnelBuilt playerId: %d[nur genau einmal] trackId: %d[nur genau einmal] additionalCosts: %d[nur genau einmal] kind: %s[nur genau einmal] locomotives: %d[nur genau einmal].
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
     * @param additionalCosts
     * 		Anzahl der zusätzlich notwendigen Lokomotiven für das Bauen von Tunnelabschnitten auf der angefragten Route wird in Zeichenkette ausgegeben.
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
    public static void print(final Appendable log, final int playerId, final short trackId, final int additionalCosts, final TrackKind kind, final int locomotives)
            throws IOException {
        // No newline is appended. For example, "TunnelBuilt playerId: 3 trackId: 12
        // additionalCosts: 1 kind: GREEN locomotives: 0".
        log.append("TunnelBuilt");
        log.append(" playerId: ").append(Integer.toString(playerId));
        log.append(" trackId: ").append(Short.toString(trackId));
        log.append(" additionalCosts: ").append(Integer.toString(additionalCosts));
        log.append(" kind: ").append(kind.name());
        log.append(" locomotives: ").append(Integer.toString(locomotives));

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TunnelBuilt");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));
        log.append(" trackId: ").append(Short.toString(getTrackId()));
        log.append(" additionalCosts: ").append(Integer.toString(getAdditionalCosts()));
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
        final TunnelBuilt other = (TunnelBuilt) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }
        final boolean restrackId = other.trackId == trackId;
        if (!restrackId) {
            throw new ComparisonException("Falscher Wert für trackId.");
        }
        final boolean resadditionalCosts = other.additionalCosts == additionalCosts;
        if (!resadditionalCosts) {
            throw new ComparisonException("Falscher Wert für additionalCosts.");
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
        // This hashes all five fields compare checks, so equal messages hash alike.
        return Objects.hash(playerId, trackId, additionalCosts, kind, locomotives);
    }

}
