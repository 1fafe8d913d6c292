package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Client message: Spieler will offene Karte vom Stapel verdeckter Karten auf-nehmen.
 */
public class TakeCard extends Command {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 31;

    /* Eigenschaften der Nachricht: */
	private final TrackKind kind;

    /**
     * Protected-Konstruktor für TakeCard: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     * @param kind
     * 		Farbe des Zuges.
     *
     */
    protected TakeCard(final int playerId, final TrackKind kind) {
        // playerId is kept by Command; this class adds only the kind. The kind is not null-checked
        // here, so a null kind gets through construction.
        super(playerId);
        this.kind = kind;
    }

    @Override
    public int getId() {
        return ID;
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
     * 		Es wird folgende Instanz vom TakeCard Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TakeCard read(final DataInput input) throws IOException {
        // The message ID is not read here, so the caller must already have consumed it. Fields are
        // read in the order write and writeMe emit them: playerId, then kind.
        final int playerId = input.readInt();
        // The kind travels as its num() value. An unknown number makes TrackKind.get throw
        // IllegalArgumentException, not IOException.
        final TrackKind kind = TrackKind.get(input.readInt());
        return new TakeCard(playerId, kind);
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
        // The null check runs before anything is written, so a null kind leaves the output
        // untouched rather than holding half a message.
        if (null == kind) {
            throw new NullPointerException("Sie versuchen null zu versenden. Das ist mit der kommlib nicht möglich.");
        }
        // The wire layout is three big-endian ints, 12 bytes in all. For example, player 2 taking
        // RED writes 31, 2, 6.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(kind.num());
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must stay byte for byte the same as the static write, because read expects exactly
        // that order.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(kind.num());
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TakeCard playerId: %d[nur genau einmal] kind: %s[nur genau einmal].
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
        // No newline is appended. For example, player 2 with RED gives "TakeCard playerId: 2 kind:
        // RED".
        log.append("TakeCard");
        log.append(" playerId: ").append(Integer.toString(playerId));
        log.append(" kind: ").append(kind.name());

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TakeCard");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));
        log.append(" kind: ").append(getKind().name());

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so a subclass never compares equal. A null argument throws
        // NullPointerException here.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final TakeCard other = (TakeCard) o;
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
        // Null and foreign classes are rejected before compare, so equals returns false instead of
        // throwing.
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
        // This hashes the same fields compare checks, so equal messages get equal hash codes.
        return Objects.hash(playerId, kind);
    }

}
