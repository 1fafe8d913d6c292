package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * New cards of the given type and count are added to the player.
 */
public class NewCards extends ServerEvent {
    /**
     * Type tag checked by MessageReader.
     */
    public static final int ID = 2;

    /**
     * Type of cards
     */
    private final TrackKind kind;

    /**
     * Number of cards of given type that are added to the players deck
     */
    private final int count;

    protected NewCards(final TrackKind kind, final int count) {

        this.kind = kind;
        this.count = count;
    }

    public int getId() {
        return ID;
    }

    /**
     * Type of cards
     */
    public final TrackKind getKind() {
        return kind;
    }

    /**
     * Number of cards of given type that are added to the players deck
     */
    public final int getCount() {
        return count;
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewCards-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     * @param kind Type of cards
     * @param count Number of cards of given type that are added to the players
     *        deck
     */
    public static void write(final DataOutput output, final TrackKind kind, final int count)
            throws IOException {
        // A null kind is rejected before the ID is written, so no partial message reaches the
        // output.
        if (null == kind) {
            throw new NullPointerException("Sie versuchen null zu versenden. "
                    + "Das ist mit der kommlib nicht möglich.");
        }
        output.writeInt(ID);

        // The kind travels as its num() value. read rebuilds it with TrackKind.get, so the two
        // must be inverse mappings.
        output.writeInt(kind.num());

        output.writeInt(count);

    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewCards-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     */
    public void writeMe(final DataOutput output) throws IOException {
        output.writeInt(ID);

        output.writeInt(this.kind.num());

        output.writeInt(this.count);
    }

    /**
     * Methode, mittels derer die Nachricht serverEvent.NewCards ausgelesen wird.
     * Jedes Byte, das von der Methode gelesen wird, wird aus input entfernt.
     * @param input Der Strom, von dem gelesen werden soll
     * @throws IOException Wird diese Exception geworfen, ist die Wahrscheinlichkeit
     * recht hoch, dass der Message-Parser nun nicht mehr Synchron mit dem Strom ist.
     *
     */
    protected static NewCards read(final DataInput input)
            throws IOException {
        // Payload is int kind number then int count. With the ID that makes 12 bytes.
        final TrackKind kind  = TrackKind.get(input.readInt());
        final int count  = input.readInt();
        return new NewCards(kind, count);
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewCards-Nachricht.</p>
     *
     * <p>Type of cards</p>
     *
     * <p>Number of cards of given type that are added to the players deck</p>
     */
    public static void print(final Appendable log, final TrackKind kind, final int count)
            throws IOException {

            log.append("NewCards");

            log.append(" kind: ");
            // Prints kind.name(), the constant's name, not its wire number.
            log.append(kind.name());

            log.append(" count: ");
            log.append(Integer.toString(count));
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewCards-Nachricht.</p>
     */
    public final void printMe(final Appendable log) throws IOException {
        log.append("NewCards");

        log.append(" kind: ");
        log.append(this.getKind().name());

        log.append(" count: ");
        log.append(Integer.toString(this.getCount()));
    }

    /**
     * Compare <code>this</code> mit <code>o</code> für die Bewertung.
     * Das Ergebnis der Methode soll sein, ob und wenn welches Attribut von <code>o</code>
     * nicht korrekt ist. Es sollen alle Attribute verglichen und bewertet werden.
     *
     * @param o Es wird erwartet, dass <code>this</code> vom selben Typ wie
     *          <code>o</code> ist
     * @throws ComparisonException Enthält ungenaue Informationen, aber eine Textnachricht.
     */
    @Override
    public final void compare(final Message o) throws ComparisonException {
        if (!o.getClass().equals(this.getClass())) {
            throw new ComparisonException(
                    "Falscher Nachrichtentyp. ");
        }
        final NewCards other = ((NewCards) o);

        // Kinds are compared with ==, so TrackKind.get must return the same instance for the same
        // number.
        boolean reskind = (other.kind == kind);
        if(!reskind){
            throw new ComparisonException("Falscher Wert für kind.");
        }
        boolean rescount = (other.count == count);
        if(!rescount){
            throw new ComparisonException("Falscher Wert für count.");
        }
    }
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            try {
                this.compare((NewCards) o);
                return true;
            } catch (ComparisonException ce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

            // Hashes the same two fields that compare checks, so equal messages hash alike.
            return Objects.hash(this.kind, this.count);
    }
}
