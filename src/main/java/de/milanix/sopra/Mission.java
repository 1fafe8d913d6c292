package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Defines a new mission assigned to the player.
 */
public class Mission extends ServerEvent {
    /**
     * Type tag. NewMissions.read also checks each nested mission against this value.
     */
    public static final int ID = 3;

    /**
     * Starting city of the mission
     */
    private final short start;

    /**
     * Destination city of the mission
     */
    private final short destination;

    /**
     * Number of points achieved through this mission.  Negative points are penalty points.  <b>points</b>
     * must not be zero.
     */
    private final int points;

    public Mission(final short start, final short destination, final int points) {

        this.start = start;
        this.destination = destination;
        this.points = points;
    }

    public int getId() {
        return ID;
    }

    /**
     * Starting city of the mission
     */
    public final short getStart() {
        return start;
    }

    /**
     * Destination city of the mission
     */
    public final short getDestination() {
        return destination;
    }

    /**
     * Number of points achieved through this mission.  Negative points are penalty points.  <b>points</b>
     * must not be zero.
     */
    public final int getPoints() {
        return points;
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer Mission-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     * @param start Starting city of the mission
     * @param destination Destination city of the mission
     * @param points Number of points achieved through this mission.  Negative points
     *        are penalty points.  <b>points</b> must not be zero.
     */
    public static void write(final DataOutput output, final short start, final short destination, final int points)
            throws IOException {
    	// Wire layout is int ID, short start, short destination, int points, 12 bytes in all (e.g.
    	// 3, 1, 7, -4).
    	output.writeInt(ID);
        output.writeShort(start);
        output.writeShort(destination);
        output.writeInt(points);

    }

    /**
     * Produziert einen Strom von Daten, den man zu einer Mission-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     */
    public void writeMe(final DataOutput output) throws IOException {
        // Also writes the ID, so a mission nested in NewMissions carries its own tag. Must match
        // write byte for byte.
        output.writeInt(ID);
        output.writeShort(start);
        output.writeShort(destination);
        output.writeInt(points);
    }

    /**
     * Methode, mittels derer die Nachricht serverEvent.Mission ausgelesen wird.
     * Jedes Byte, das von der Methode gelesen wird, wird aus input entfernt.
     * @param input Der Strom, von dem gelesen werden soll
     * @throws IOException Wird diese Exception geworfen, ist die Wahrscheinlichkeit
     * recht hoch, dass der Message-Parser nun nicht mehr Synchron mit dem Strom ist.
     *
     */
    protected static Mission read(final DataInput input)
            throws IOException {
        // Fields are read in the order write sends them. The caller has already consumed the ID.
        final short start  = input.readShort();
        final short destination  = input.readShort();
        final int points  = input.readInt();
        return new Mission(start, destination, points);
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer Mission-Nachricht.</p>
     *
     * <p>Starting city of the mission</p>
     *
     * <p>Destination city of the mission</p>
     *
     * <p>Number of points achieved through this mission.  Negative points are
     * penalty points. <b>points</b> must not be zero.</p>
     */
    public static void print(final Appendable log, final short start, final short destination,
                             final int points)
            throws IOException {

            log.append("Mission");

            log.append(" start: ");
            // Short.toString prints the signed value.
            log.append(Short.toString(start));

            log.append(" destination: ");
            log.append(Short.toString(destination));

            log.append(" points: ");
            log.append(Integer.toString(points));
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer Mission-Nachricht.</p>
     */
    public final void printMe(final Appendable log) throws IOException {
        log.append("Mission");

        log.append(" start: ");
        log.append(Short.toString(this.getStart()));

        log.append(" destination: ");
        log.append(Short.toString(this.getDestination()));

        log.append(" points: ");
        log.append(Integer.toString(this.getPoints()));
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
        final Mission other = ((Mission) o);

        // Fields are checked in declaration order, and only the first mismatch is reported.
        boolean resstart = (other.start == start);
        if(!resstart){
            throw new ComparisonException("Falscher Wert für start.");
        }
        boolean resdestination = (other.destination == destination);
        if(!resdestination){
            throw new ComparisonException("Falscher Wert für destination.");
        }
        boolean respoints = (other.points == points);
        if(!respoints){
            throw new ComparisonException("Falscher Wert für points.");
        }
    }
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            try {
                // equals delegates to compare. NewMissions.compare relies on this equality for its
                // list matching, and hashCode covers the same three fields.
                this.compare((Mission) o);
                return true;
            } catch (ComparisonException ce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

            return Objects.hash(this.start, this.destination, this.points);
    }
}
