package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Client-Message: Wegen Überschreitung der maximalen Laufzeit hat der Client das Spiel verlassen.
 */
public class Timeout extends Command {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 34;

    /**
     * Protected-Konstruktor für Timeout: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     */
    protected Timeout(final int playerId) {
        // Only playerId is carried, and it is stored by Command.
        super(playerId);
    }

    @Override
    public int getId() {
        return ID;
    }

    /**
     * Deserialisierung.
     *
     * @param input
     * 		Eigendliche Daten aus verschiedenen Transportmitteln wiederherstellen.
     *
     * @return
     * 		Es wird folgende Instanz vom Timeout Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static Timeout read(final DataInput input) throws IOException {
        // The ID was consumed before this call, so the remaining payload is the single playerId
        // int.
        final int playerId = input.readInt();
        return new Timeout(playerId);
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
     * @throws IOException
     */
    public static void write(final DataOutput output, final int playerId) throws IOException {
        // Two big-endian ints, 8 bytes in all. For example, player 1 writes 34, 1.
        output.writeInt(ID);
        output.writeInt(playerId);
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must stay identical to the static write, because read expects just playerId after
        // the ID.
        output.writeInt(ID);
        output.writeInt(playerId);
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * Timeout playerId: %d[nur genau einmal].
     * Zeichenkette wird in einem beliebigen Appendable-objekt geschreiben.
     *
     * @param log
     * 		wo die Ausgabe geschrieben.
     *
     * @param playerId
     * 		Spieler identifikation wird in Zeichenkette ausgegeben.
     *
     * @throws IOException
     * @see java.lang.Appendable
     */
    public static void print(final Appendable log, final int playerId) throws IOException {
        // No newline is appended. For example, player 1 gives "Timeout playerId: 1".
        log.append("Timeout");
        log.append(" playerId: ").append(Integer.toString(playerId));

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("Timeout");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so a subclass is reported as the wrong message type. A
        // null argument throws NullPointerException.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final Timeout other = (Timeout) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }

    }

    @Override
    public final boolean equals(final Object o) {
        // These checks run before compare, so equals answers false for null or other types instead
        // of throwing.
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
        // This hashes the same field compare checks, keeping hashCode consistent with equals.
        return Objects.hash(playerId);
    }

}
