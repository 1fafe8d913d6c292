package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Der Server teilt dem Spieler mit seinem String-Parameter mit, dass ein
 * Fehler besteht.
 */
public class Failure extends ServerEvent {

	/**
	 * Eindeutige ID dieses Nachrichtentyps.
	 */
	public static final int ID = 5;

	/**
	 * Nutzern angezeigte Informationen.
	 */
	private final String message;

	/**
	 * Standard Konstruktor für Failure.
	 *
	 * @param message Nutzern angezeigte Informationen.
	 */
	protected Failure(final String message) {
		super();
		this.message = message;
	}

	@Override
	public int getId() {
		return ID;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut message zuzugreifen.
	 *
	 * @return Nutzern angezeigte Informationen.
	 */
	public final String getMessage() {
		return this.message;
	}

	/**
	 * Liest eine Nachricht aus dem übergebenen DataInput.
	 *
	 * @param input Zum Lesen.
	 * @return Das dekodierte Nachrichtenobjekt.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	protected static Failure read(final DataInput input) throws IOException {
		// Mirrors writeUTF: a two-byte length, then modified UTF-8 bytes.
		final String message = input.readUTF();
		return new Failure(message);
	}

	/**
	 * Schreibt eine Nachricht dieses Typs in den gegebenen Stream.
	 *
	 * @param output Zum Schreiben.
	 * @param message Nutzern angezeigte Informationen.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	public static void write(final DataOutput output, final String message) throws IOException {
		output.writeInt(ID);
		// Same frame layout as Die under a different ID. Text over 65535 encoded bytes throws
		// UTFDataFormatException, and null throws NullPointerException.
		output.writeUTF(message);
	}

	@Override
	public void writeMe(final DataOutput output) throws IOException {
		output.writeInt(ID);
		output.writeUTF(message);
	}

	@SuppressWarnings("javadoc")
	public static void print(final Appendable log, final String message) throws IOException {
		log.append(Failure.class.getSimpleName());
		log.append(" ");
		log.append("message: ");
		// A null message is logged as "null".
		log.append(message);
	}

	@Override
	public final void printMe(final Appendable log) throws IOException {
		log.append(Failure.class.getSimpleName());
		log.append(" ");
		log.append("message: ");
		log.append(getMessage());
	}

	@Override
	public final void compare(final de.milanix.sopra.internal.Message o) throws ComparisonException {
		// Only the type is checked, so the wording of a failure never causes a mismatch.
		if (!o.getClass().equals(this.getClass()))
			throw new ComparisonException("Falscher Nachrichtentyp. ");

		// Die Meldung wird beim Vergleich nicht berücksichtigt.
		final Failure other = (Failure)o;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == null)
			return false;
		else if (o.getClass() == this.getClass()) {
			try {
				this.compare((de.milanix.sopra.internal.Message)o);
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
		// Die Meldung zählt wie in compare nicht mit.
		return Objects.hash(ID);
	}

}
