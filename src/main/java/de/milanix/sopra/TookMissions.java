package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Server-Message: Anzahl der vom Spieler gezogenen <code>Missionen</code>.
 */
public class TookMissions extends ServerEvent {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 13;

    /* Eigenschaften der Nachricht: */
    private final int playerId;
   
    /** sind immer nur nummerische atomare Typen. */
    private final int count;

    /**
     * Protected-Konstruktor für TookMissions: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     * @param count
     * 		Anzahl der Missionen.
     *
     */
    protected TookMissions(final int playerId, final int count) {
        super();
        // The count is stored as given. Nothing here checks its range, so zero or negative values
        // pass through.
        this.playerId = playerId;
        this.count = count;
    }

    @Override
    public int getId() {
        return ID;
    }

    public final int getPlayerId() {
        return playerId;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Deserialisierung.
     *
     * @param input
     * 		Eigendliche Daten aus verschiedenen Transportmitteln wiederherstellen.
     *
     * @return
     * 		Es wird folgende Instanz vom TookMissions Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TookMissions read(final DataInput input) throws IOException {
        // The ID was consumed by the caller. After it come playerId, then count, both plain ints.
        final int playerId = input.readInt();
        final int count = input.readInt();
        return new TookMissions(playerId, count);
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
     * @param count
     * 		Es wird nur Anzahl der Missionen serialisiert.
     *
     * @throws IOException
     */
    public static void write(final DataOutput output, final int playerId, final int count) throws IOException {
        // Three big-endian ints, 12 bytes in all. For example, player 0 drawing 3 missions writes
        // 13, 0, 3.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(count);
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must stay identical to the static write, because read takes playerId before count.
        output.writeInt(ID);
        output.writeInt(playerId);
        output.writeInt(count);
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TookMissions playerId: %d[nur genau einmal] count: %d[nur genau einmal].
     * Zeichenkette wird in einem beliebigen Appendable-objekt geschreiben.
     *
     * @param log
     * 		wo die Ausgabe geschrieben.
     *
     * @param playerId
     * 		Spieler identifikation wird in Zeichenkette ausgegeben.
     *
     * @param count
     * 		Anzahl der Missionen wird in Zeichenkette ausgegeben.
     *
     * @throws IOException
     * @see java.lang.Appendable
     */
    public static void print(final Appendable log, final int playerId, final int count) throws IOException {
        // No newline is appended. For example, player 0 with 3 gives "TookMissions playerId: 0
        // count: 3".
        log.append("TookMissions");
        log.append(" playerId: ").append(Integer.toString(playerId));
        log.append(" count: ").append(Integer.toString(count));

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TookMissions");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));
        log.append(" count: ").append(Integer.toString(getCount()));

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so a subclass never compares equal. A null argument throws
        // NullPointerException.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final TookMissions other = (TookMissions) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }
        final boolean rescount = other.count == count;
        if (!rescount) {
            throw new ComparisonException("Falscher Wert für count.");
        }

    }

    @Override
    public final boolean equals(final Object o) {
        // Rejecting null and other classes first makes equals return false instead of throwing.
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
        // This hashes exactly the fields compare checks, so equal messages hash alike.
        return Objects.hash(playerId, count);
    }

}
