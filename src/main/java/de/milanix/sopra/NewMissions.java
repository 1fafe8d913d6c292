package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A list of new missions are drawn at the end of a turn in which the
 * client draws missions.
 */
public class NewMissions extends ServerEvent {
    /**
     * Type tag checked by MessageReader.
     */
    public static final int ID = 4;

    /**
     * Array of new missions
     */
    private final Mission[] missions;

    protected NewMissions(final Mission[] missions) {

        this.missions = missions;
    }

    public int getId() {
        return ID;
    }

    /**
     * Array of new missions
     */
    public final Mission[] getMissions() {
        return missions;
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewMissions-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     * @param missions Array of new missions
     */
    public static void write(final DataOutput output, final Mission[] missions)
            throws IOException {
        for (int i = 0; i < missions.length; i++) {
            if (null == missions) {
                throw new NullPointerException(
                        "Sie versuchen null zu versenden. Das ist mit der kommlib"
                        + " nicht möglich.");
            }
        }
        // Layout is int ID, int count, then each mission as a full Mission frame with its own ID.
        // Example: two missions give 4+4+2×12 = 32 bytes.
        output.writeInt(ID);

        output.writeInt(missions.length);
        for (int i = 0; i < missions.length; i++) {
            // A null element throws after the ID, count and earlier missions are already written,
            // so the output then holds a partial message.
            if (null == missions[i]) {
                throw new NullPointerException("Sie versuchen ein Array zu "
                    + "senden, das 'null' enthält.");
            }
            missions[i].writeMe(output);
        }
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer NewMissions-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     */
    public void writeMe(final DataOutput output) throws IOException {
        output.writeInt(ID);
        output.writeInt(this.missions.length);
        for (int i = 0; i < this.missions.length; i++) {
            if (null == this.missions[i]) {
                throw new NullPointerException("Sie versuchen ein Array zu "
                    + "senden, das 'null' enthält.");
            }
            this.missions[i].writeMe(output);
        }
    }

    /**
     * Methode, mittels derer die Nachricht serverEvent.NewMissions ausgelesen wird.
     * Jedes Byte, das von der Methode gelesen wird, wird aus input entfernt.
     * @param input Der Strom, von dem gelesen werden soll
     * @throws IOException Wird diese Exception geworfen, ist die Wahrscheinlichkeit
     * recht hoch, dass der Message-Parser nun nicht mehr Synchron mit dem Strom ist.
     *
     */
    protected static NewMissions read(final DataInput input)
            throws IOException {
        // A negative count is rejected before anything more is read. Zero yields an empty array.
        final int count = input.readInt();
        if (count < 0) {
            throw new IOException("Ungültige Anzahl von Missionen: " + count);
        }
        final List<Mission> missionList = new ArrayList<>();
        for(int i = 0; i < count; i++) {
            final int kommLibEvId = input.readInt();
            // Each nested mission must start with Mission.ID. Otherwise the nested index and the
            // id that was read are reported.
            if (kommLibEvId != Mission.ID) {
                throw new IllegalStateException("Fehler in der "
                    + "Kommunikationsbibliothek. Bitte prüfen Sie, ob es "
                    + "einen Fehler beim Schreiben gegeben hat. Falls da alles "
                    + "gut gegangen ist, kontaktieren Sie Ihren Tutor. "
                    + "Sagen Sie ihm: Index: " + i + " id: " + kommLibEvId);
            }
            missionList.add(Mission.read(input));
        }
        return new NewMissions(missionList.toArray(new Mission[0]));
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewMissions-Nachricht.</p>
     *
     * <p>Array of new missions</p>
     */
    public static void print(final Appendable log, final Mission[] missions)
            throws IOException {

            log.append("NewMissions");

            log.append(" missions: ");
            // Every element, the last included, is followed by ", ". An empty array prints nothing
            // after " missions: ".
            for (final Mission printVar : missions) {
                printVar.printMe(log);
                log.append(", ");
            }
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer NewMissions-Nachricht.</p>
     */
    public final void printMe(final Appendable log) throws IOException {
        log.append("NewMissions");

        log.append(" missions: ");
        for (final Mission printVar : this.getMissions()) {
            printVar.printMe(log);
            log.append(", ");
        }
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
        final NewMissions other = ((NewMissions) o);

        // This is an order-insensitive multiset comparison: each of this message's missions
        // removes one equal entry from a copy of the other's. Leftovers on this side are listed as
        // "zuviel", leftovers on the other side as "fehlen". Example: this [A, A, B] against other
        // [A, B, C] lists the second A as zuviel and C as fehlen.
        boolean resmissions = true;
        final List<Mission> allresmissions = new ArrayList<>();
        Collections.addAll(allresmissions, other.missions);
        final StringBuilder errorresmissions = new StringBuilder();
        errorresmissions.append("Folgende Werte sind zuviel:\n");
        for (int i = 0; i < this.missions.length; i++) {
            // Matching uses Mission.equals, so missions match on start, destination and points
            // together.
            if (!allresmissions.contains(missions[i])) {
                try {
                    missions[i].printMe(errorresmissions);
                } catch (IOException e) {

                    // Appending to a StringBuilder throws no IOException. The wrap only satisfies
                    // the signature of printMe.
                    throw new IllegalStateException(e);
                }
                errorresmissions.append("\n");
                resmissions = false;
            } else {
                // remove(Object) drops only the first equal entry, so duplicates are counted one
                // by one.
                allresmissions.remove(missions[i]);
            }
        }   if(!allresmissions.isEmpty()) {
            errorresmissions.append("Folgende Werte fehlen:\n");
        for(Mission el: allresmissions) {
            try {
                el.printMe(errorresmissions);
            } catch (IOException e) {

                throw new IllegalStateException(e);
            }
            errorresmissions.append("\n");
            resmissions = false;
        }
        }
        if(!resmissions){
            throw new ComparisonException(errorresmissions.toString());
        }       if(!resmissions){
            throw new ComparisonException("Falscher Wert für missions.");
        }
    }
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            try {
                this.compare((NewMissions) o);
                return true;
            } catch (ComparisonException ce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

            // The missions are summed, so order plays no part, just as in compare.
            return Objects.hash(Arrays.stream(this.missions).mapToInt(Mission::hashCode).sum());
    }
}
