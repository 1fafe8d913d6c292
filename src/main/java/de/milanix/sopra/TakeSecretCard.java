package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Client message: Spieler will (zufällige) Karte von Stapel verdeckter Karten aufnehmen.
 */
public class TakeSecretCard extends Command {
    /**
     * ID für diesen Nachrichtentyp.
     */
    public static final int ID = 32;

    /**
     * Protected-Konstruktor für TakeSecretCard: Der Konstruktor ist nur innerhalb dieser Klasse, einer abgeleiteten Klasse in einem beliebigen Paket (wenn man an ein Fake-Objekt o.Ä. denkt)
     * oder jeder Klasse desselben Pakets (Benutzung eines Objektfactories) verwendbar.
     *
     * @param playerId
     * 		Spieler identifikation.
     *
     */
    protected TakeSecretCard(final int playerId) {
        // Only playerId, held by Command, is stored; this message carries nothing else.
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
     * 		Es wird folgende Instanz vom TakeSecretCard Nachrichtentyp zurückgegeben.
     *
     * @throws IOException
     * 		vorkommenden Ausnahmen.
     */
    protected static TakeSecretCard read(final DataInput input) throws IOException {
        // The caller has already consumed the ID, so only playerId follows on the stream.
        final int playerId = input.readInt();
        return new TakeSecretCard(playerId);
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
        // Two big-endian ints, 8 bytes in all. For example, player 4 writes 32, 4.
        output.writeInt(ID);
        output.writeInt(playerId);
    }

    @Override
    public void writeMe(final DataOutput output) throws IOException {
        // This must match the static write exactly, because read expects only playerId after the
        // ID.
        output.writeInt(ID);
        output.writeInt(playerId);
    }

    /**
     * Zeichenkette wird wie folgt ausgegeben:
     * TakeSecretCard playerId: %d[nur genau einmal].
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
        // No newline is appended. For example, player 4 gives "TakeSecretCard playerId: 4".
        log.append("TakeSecretCard");
        log.append(" playerId: ").append(Integer.toString(playerId));

    }

    @Override
    public final void printMe(final Appendable log) throws IOException {
        log.append("TakeSecretCard");
        log.append(" playerId: ").append(Integer.toString(getPlayerId()));

    }

    @Override
    public final void compare(final Message o) throws ComparisonException {
        // The class must match exactly, so subclasses never compare equal. A null argument throws
        // NullPointerException.
        if (!o.getClass().equals(getClass())) {
            throw new ComparisonException("Falscher Nachrichtentyp. ");
        }
        final TakeSecretCard other = (TakeSecretCard) o;
        final boolean resplayerId = other.playerId == playerId;
        if (!resplayerId) {
            throw new ComparisonException("Falscher Wert für playerId.");
        }

    }

    @Override
    public final boolean equals(final Object o) {
        // Null and other classes are turned away first, so equals returns false instead of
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
        // This hashes the single field compare checks, so equal messages hash alike.
        return Objects.hash(playerId);
    }

}
