package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Server-Message: Ein Spieler nimmt offene Karte vom Stapel verdeckter Karten auf.
 */
public class TookCard extends ServerEvent {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 18;

    /* Eigenschaften der Nachricht: */
    private final int playerId;

	private final TrackKind kind;

    /**
     * Protected-Konstruktor für TookCard: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     * @param kind
     * 		Farbe des Zuges.
     *
     */
    protected TookCard(final int playerId, final TrackKind kind) {
        super();
        // playerId is a field of this class, not of ServerEvent. The kind is not null-checked
        // here.
        this.playerId = playerId;
        this.kind = kind;
    }

    @Override
    public int getId() {
        return ID;
    }

    public final int getPlayerId() {
        return playerId;
    }

    public final TrackKind getKind() {
        return kind;
    }

    /**
     * Deserialisierung.
     *
     * @param input
     * 		Eigendliche Daten aus verschiedenen Transportmitteln wiederherstellen.
     *
     * @return
     * 		Es wird folgende Instanz vom TookCard Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TookCard read(final DataInput input) throws IOException {
        // The ID is not read here because the caller must already have consumed it. playerId comes
        // first, then kind.
        final int playerId = input.readInt();
        // An unknown kind number throws IllegalArgumentException from TrackKind.get, not
        // IOException.
        final TrackKind kind = TrackKind.get(input.readInt());
        return new TookCard(playerId, kind);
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
     * @param kind
     * 		Es wird nur Farbe des Zuges serialisiert.
     *
     * @throws IOException
     */
    public static void write(final DataOutput output, final int playerId, final TrackKind kind) throws IOException {
        // The null check runs before the first write, so a null kind leaves the output untouched.
        if (null == kind) {
            throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
        }
        // Three big-endian ints, 12 bytes in all. For example, player 2 taking RED writes 18, 2,
        // 6.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(kind.num());
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must match the static write byte for byte, because read decodes the same order.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(kind.num());
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TookCard playerId: %d[nur genau einmal] kind: %s[nur genau einmal].
     * Zeichenkette wird in einem beliebigen Appendable-objekt geschreiben.
     *
     * @param log
     * 		wo die Ausgabe geschrieben.
     *
     * @param playerId
     * 		Spieler identifikation wird in Zeichenkette ausgegeben.
     *
     * @param kind
     * 		Farbe des Zuges wird in Zeichenkette ausgegeben.
     *
     * @throws IOException
     * @see java.lang.Appendable
     */
    public static void print(final Appendable log, final int playerId, final TrackKind kind) throws IOException {
        // No newline is appended. For example, player 2 with RED gives "TookCard playerId: 2 kind:
        // RED".
        log.append("TookCard");
        log.append(" playerId: ").append(Integer.toString(playerId));
        log.append(" kind: ").append(kind.name());

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TookCard");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));
        log.append(" kind: ").append(getKind().name());

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so subclasses never compare equal. A null argument throws
        // NullPointerException.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final TookCard other = (TookCard) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }
        final boolean reskind = other.kind == kind;
        if (!reskind) {
            throw new ComparisonException("Falscher Wert für kind.");
        }

    }

    @Override
    public final boolean equals(final Object o) {
        // Null and other classes give false here before compare could throw.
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
        // This hashes the same two fields compare checks, so equal messages hash alike.
        return Objects.hash(playerId, kind);
    }

}
