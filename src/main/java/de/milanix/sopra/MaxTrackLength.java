package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * After receiving this message the client knows that the longest sequence of
 * tracks when looking for free tracks without looping to a previous
 * track/station has the length <b>maxTracks</b>. After receiving this message,
 * tracks with length maxTracks or less can be build.
 */
public class MaxTrackLength extends ServerEvent {
    /**
     * Type tag written first on the wire. MessageReader switches on it, so it must differ from
     * every other message ID listed there.
     */
    public static final int ID = 20;

    /**
     * The length of the longest sequence of tracks when looking for free tracks
     * without looping to a previous track/station
     */
    private final int maxTracks;

    protected MaxTrackLength(final int maxTracks) {

        this.maxTracks = maxTracks;
    }

    public int getId() {
        return ID;
    }

    /**
     * The length of the longest sequence of tracks when looking for free tracks
     * without looping to a previous track/station
     */
    public final int getMaxTracks() {
        return maxTracks;
    }

    /**
     * Produziert einen Strom von Daten, den man zu einer MaxTrackLength-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     * @param maxTracks The length of the longest sequence of tracks when
     *        looking for free tracks without looping to a previous
     *        track/station
     */
    public static void write(final DataOutput output, final int maxTracks)
            throws IOException {
    	// Wire layout is int ID then int maxTracks, 8 bytes in all (e.g. 20 then 5). read expects
    	// this order after the ID, and writeMe must stay byte-identical.
    	output.writeInt(ID);
        output.writeInt(maxTracks);

    }

    /**
     * Produziert einen Strom von Daten, den man zu einer MaxTrackLength-Nachricht
     * des Servers parsen kann.
     * @param output Der Strom, auf den ge-writet werden soll
     */
    public void writeMe(final DataOutput output) throws IOException {
        output.writeInt(ID);
        output.writeInt(maxTracks);
    }

    /**
     * Methode, mittels derer die Nachricht serverEvent.MaxTrackLength ausgelesen wird.
     * Jedes Byte, das von der Methode gelesen wird, wird aus input entfernt.
     * @param input Der Strom, von dem gelesen werden soll
     * @throws IOException Wird diese Exception geworfen, ist die Wahrscheinlichkeit
     * recht hoch, dass der Message-Parser nun nicht mehr Synchron mit dem Strom ist.
     *
     */
    protected static MaxTrackLength read(final DataInput input)
            throws IOException {
        // MessageReader.read has already consumed the type ID, so only the payload int is read
        // here.
        final int maxTracks  = input.readInt();
        return new MaxTrackLength(maxTracks);
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer MaxTrackLength-Nachricht.</p>
     *
     * <p>The length of the longest sequence of tracks when looking for free
     * tracks without looping to a previous track/station</p>
     */
    public static void print(final Appendable log, final int maxTracks)
            throws IOException {

            // Produces e.g. "MaxTrackLength maxTracks: 5". printMe yields the same text from the
            // field.
            log.append("MaxTrackLength");

            log.append(" maxTracks: ");
            log.append(Integer.toString(maxTracks));
    }

    /**
     * <p>Diese Methode sie dient der Serialisierung einer MaxTrackLength-Nachricht.</p>
     */
    public final void printMe(final Appendable log) throws IOException {
        log.append("MaxTrackLength");

        log.append(" maxTracks: ");
        log.append(Integer.toString(this.getMaxTracks()));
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
        // The class is checked before the cast, so another message type gives a
        // ComparisonException instead of a ClassCastException.
        if (!o.getClass().equals(this.getClass())) {
            throw new ComparisonException(
                    "Falscher Nachrichtentyp. ");
        }
        final MaxTrackLength other = ((MaxTrackLength) o);

        boolean resmaxTracks = (other.maxTracks == maxTracks);
        if(!resmaxTracks){
            throw new ComparisonException("Falscher Wert für maxTracks.");
        }
    }
    @Override
    public final boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        } else {
            try {
                // equals is defined through compare. hashCode uses the same single field, so equal
                // messages hash alike.
                this.compare((MaxTrackLength) o);
                return true;
            } catch (ComparisonException ce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {

            return Objects.hash(this.maxTracks);
    }
}
