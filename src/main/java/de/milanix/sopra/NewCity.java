package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Client learns that a given city on the board exists at the defined location.
 */
public class NewCity extends ServerEvent {
    /**
     * Type tag checked by MessageReader.
     */
    public static final int ID = 22;

    /**
     * The city id
     */
    private final short cityId;

    /**
     * The city's name
     */
    private final String name;

    /**
     * The city's x-position on the board
     */
    private final int x;

    /**
     * The city's  y-position on the board
     */
    private final int y;

    protected NewCity(final short cityId, final String name, final int x, final int y) {

        this.cityId = cityId;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public int getId() {
        return ID;
    }

    /**
     * The city id
     */
    public final short getCityId() {
        return cityId;
    }

    /**
     * The city's name
     */
    public final String getName() {
        return name;
    }

    /**
     * The city's x-position on the board
     */
    public final int getX() {
        return x;
    }

    /**
     * The city's  y-position on the board
     */
    public final int getY() {
        return y;
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewCity-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     * @param cityId The city id
     * @param name The city's name
     * @param x The city's x-position on the board
     * @param y The city's  y-position on the board
     */
    public static void write(final DataOutput output, final short cityId, final String name, final int x, final int y)
            throws IOException {
    	// Layout is int ID, short cityId, UTF name, int x, int y. writeUTF sends a 2-byte length
    	// plus modified UTF-8, so a name longer than 65535 encoded bytes throws
    	// UTFDataFormatException. Example: name "Rom" gives 4+2+(2+3)+4+4 = 19 bytes.
    	output.writeInt(ID);
        output.writeShort(cityId);
        output.writeUTF(name);
        output.writeInt(x);
        output.writeInt(y);

    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewCity-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     */
    public void writeMe(final DataOutput output) throws IOException {
        output.writeInt(ID);
        output.writeShort(cityId);
        output.writeUTF(name);
        output.writeInt(x);
        output.writeInt(y);
    }

    /**
     * Methode, mittels derer die Nachricht serverEvent.NewCity ausgelesen wird.
     * Jedes Byte, das von der Methode gelesen wird, wird aus input entfernt.
     * @param input Der Strom, von dem gelesen werden soll
     * @throws IOException Wird diese Exception geworfen, ist die Wahrscheinlichkeit
     * recht hoch, dass der Message-Parser nun nicht mehr Synchron mit dem Strom ist.
     *
     */
    protected static NewCity read(final DataInput input)
            throws IOException {
        final short cityId  = input.readShort();
        // readUTF consumes the length prefix written by writeUTF. Fields must be read in write
        // order, or the following fields are misread.
        final String name  = input.readUTF();
        final int x  = input.readInt();
        final int y  = input.readInt();
        return new NewCity(cityId, name, x, y);
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewCity-Nachricht.</p>
     *
     * <p>The city id</p>
     *
     * <p>The city's name</p>
     *
     * <p>The city's x-position on the board</p>
     *
     * <p>The city's y-position on the board</p>
     */
    public static void print(final Appendable log, final short cityId, final String name, final int x, final int y)
            throws IOException {

            log.append("NewCity");

            log.append(" cityId: ");
            log.append(Short.toString(cityId));

            log.append(" name: ");
            // The name is appended as is. Appendable writes "null" for a null name.
            log.append(name);

            log.append(" x: ");
            log.append(Integer.toString(x));

            log.append(" y: ");
            log.append(Integer.toString(y));
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewCity-Nachricht.</p>
     */
    public final void printMe(final Appendable log) throws IOException {
        log.append("NewCity");

        log.append(" cityId: ");
        log.append(Short.toString(this.getCityId()));

        log.append(" name: ");
        log.append(this.getName());

        log.append(" x: ");
        log.append(Integer.toString(this.getX()));

        log.append(" y: ");
        log.append(Integer.toString(this.getY()));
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
        final NewCity other = ((NewCity) o);

        boolean rescityId = (other.cityId == cityId);
        if(!rescityId){
            throw new ComparisonException("Falscher Wert für cityId.");
        }
        // Names are compared by content. readUTF never yields null, so names built by read are
        // never null here.
        boolean resname = (other.name.equals(name));
        if(!resname){
            throw new ComparisonException("Falscher Wert für name.");
        }
        boolean resx = (other.x == x);
        if(!resx){
            throw new ComparisonException("Falscher Wert für x.");
        }
        boolean resy = (other.y == y);
        if(!resy){
            throw new ComparisonException("Falscher Wert für y.");
        }
    }
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            try {
                this.compare((NewCity) o);
                return true;
            } catch (ComparisonException ce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

            // Objects.hash covers the same four fields that compare checks, so equal cities hash
            // alike.
            return Objects.hash(this.cityId, this.name, this.x, this.y);
    }
}
