package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Der Spieler baut einen Zug mit der angegebenen Nummer auf eigene Kosten.
 * Nutzt er Lokomotiven, so legt er die angegebene Menge ab.
 */
public class BuildTrack extends Command {

	/**
	 * Eindeutige ID dieses Nachrichtentyps.
	 */
	public static final int ID = 29;

	/**
	 * Zugfahrkarten, die der entsprechende Spieler bei diesem Zug verwenden
	 * möchte.
	 */
	private final TrackKind kind;

	/**
	 * Lokomotiven, die der entsprechende Spieler bei diesem Zug verwenden
	 * möchte. Muss im Tunnelfall zumindest die Differenz der Farbkarten + einer
	 * zusätzlichen Lok decken.
	 */
	private final int locomotives;

	/**
	 * ID der Zugverbindung die der Spieler machen will.
	 */
	private final short trackId;

	/**
	 * Konstruktor für BuildTrack.
	 *
	 * @param playerId ID des Spielers, der den Zug baggern will.
	 * @param trackId ID der Zugverbindung die der Spieler machen will.
	 * @param kind Zugfahrkarten, die der entsprechende Spieler bei diesem Zug
	 * verwenden möchte.
	 * @param locomotives Lokomotiven, die der entsprechende Spieler bei diesem
	 * Zug verwenden möchte. Muss im Tunnelfall zumindest die Differenz der
	 * Farbkarten + einer zusätzlichen Lok decken.
	 */
	protected BuildTrack(final int playerId, final short trackId, final TrackKind kind, final int locomotives) {
		// playerId is stored and serialized by Command.
		super(playerId);
		this.trackId = trackId;
		this.kind = kind;
		this.locomotives = locomotives;
	}

	@Override
	public int getId() {
		return ID;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut trackId zuzugreifen.
	 *
	 * @return ID der Zugverbindung die der Spieler machen will.
	 */
	public final short getTrackId() {
		return this.trackId;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut kind zuzugreifen.
	 *
	 * @return Zugfahrkarten, die der entsprechende Spieler bei diesem Zug
	 * verwenden möchte.
	 */
	public final TrackKind getKind() {
		return this.kind;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut locomotives
	 * zuzugreifen.
	 *
	 * @return Lokomotiven, die der entsprechende Spieler bei diesem Zug
	 * verwenden möchte. Muss im Tunnelfall zumindest die Differenz der
	 * Farbkarten + einer zusätzlichen Lok decken.
	 */
	public final int getLocomotives() {
		return this.locomotives;
	}

	/**
	 * Liest eine Nachricht aus dem übergebenen DataInput.
	 *
	 * @param input Zum Lesen.
	 * @return Das dekodierte Nachrichtenobjekt.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	protected static BuildTrack read(final DataInput input) throws IOException {
		// The caller has already consumed the type ID. Fields are read in the order writeMe writes
		// them: int, short, int, int.
		final int playerId = input.readInt();
		final short trackId = input.readShort();
		// The enum travels as its int code from num() and is mapped back with TrackKind.get.
		final TrackKind kind = TrackKind.get(input.readInt());
		final int locomotives = input.readInt();
		return new BuildTrack(playerId, trackId, kind, locomotives);
	}

	/**
	 * Schreibt eine Nachricht dieses Typs in den gegebenen Stream.
	 *
	 * @param output Zum Schreiben.
	 * @param playerId ID des Spielers, der den Zug baggern will.
	 * @param trackId ID der Zugverbindung die der Spieler machen will.
	 * @param kind Zugfahrkarten, die der entsprechende Spieler bei diesem Zug
	 * verwenden möchte.
	 * @param locomotives Lokomotiven, die der entsprechende Spieler bei diesem
	 * Zug verwenden möchte. Muss im Tunnelfall zumindest die Differenz der
	 * Farbkarten + einer zusätzlichen Lok decken.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	public static void write(final DataOutput output, final int playerId, final short trackId,
			final TrackKind kind, final int locomotives) throws IOException {
		// This check runs before any byte is written, so a null kind leaves the stream untouched
		// instead of a partial frame.
		if (null == kind)
			throw new NullPointerException("Sie versuchen null zu versenden. "
					+ "Das ist mit der kommlib nicht möglich.");
		// Must equal ID. Frame size: 4 (ID) + 4 (playerId) + 2 (trackId) + 4 (kind) + 4
		// (locomotives) = 18 bytes.
		output.writeInt(ID);
		output.writeInt(playerId);
		output.writeShort(trackId);
		output.writeInt(kind.num());
		output.writeInt(locomotives);
	}

	@Override
	public void writeMe(final DataOutput output) throws IOException {
		// kind must be non-null. Otherwise kind.num() throws NullPointerException after the first
		// ten bytes are already written.
		output.writeInt(ID);
		output.writeInt(playerId);
		output.writeShort(trackId);
		output.writeInt(kind.num());
		output.writeInt(locomotives);
	}

	@SuppressWarnings("javadoc")
	public static void print(final Appendable log, final int playerId, final short trackId, final TrackKind kind,
			final int locomotives) throws IOException {
		log.append(BuildTrack.class.getSimpleName());
		log.append(" ");
		log.append("playerId: ");
		log.append(Integer.toString(playerId));
		log.append(" ");
		log.append("trackId: ");
		log.append(Short.toString(trackId));
		log.append(" ");
		log.append("kind: ");
		// kind.name() requires a non-null kind.
		log.append(kind.name());
		log.append(" ");
		log.append("locomotives: ");
		log.append(Integer.toString(locomotives));
	}

	@Override
	public final void printMe(final Appendable log) throws IOException {
		log.append(BuildTrack.class.getSimpleName());
		log.append(" ");
		log.append("playerId: ");
		log.append(Integer.toString(getPlayerId()));
		log.append(" ");
		log.append("trackId: ");
		log.append(Short.toString(getTrackId()));
		log.append(" ");
		log.append("kind: ");
		log.append(getKind().name());
		log.append(" ");
		log.append("locomotives: ");
		log.append(Integer.toString(getLocomotives()));
	}

	@Override
	public final void compare(final Message o) throws ComparisonException {
		if (!o.getClass().equals(this.getClass()))
			throw new ComparisonException("Falscher Nachrichtentyp. ");

		final BuildTrack other = (BuildTrack)o;
		final boolean resplayerId = other.playerId == playerId;
		if (!resplayerId)
			throw new ComparisonException("Falscher Wert für playerId.");

		final boolean restrackId = other.trackId == trackId;
		if (!restrackId)
			throw new ComparisonException("Falscher Wert für trackId.");

		// Enum constants are compared by identity.
		final boolean reskind = other.kind == kind;
		if (!reskind)
			throw new ComparisonException("Falscher Wert für kind.");

		final boolean reslocomotives = other.locomotives == locomotives;
		if (!reslocomotives)
			throw new ComparisonException("Falscher Wert für locomotives.");

	}

	@Override
	public final boolean equals(final Object o) {
		if (o == null)
			return false;
		else if (o.getClass() == this.getClass()) {
			try {
				this.compare((Message)o);
				return true;
			} catch (ComparisonException ce) {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Hashes the same four fields that compare checks, so equal objects hash alike.
		return Objects.hash(playerId, trackId, kind, locomotives);
	}

}
