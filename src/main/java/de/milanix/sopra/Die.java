package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Nachricht des Servers mit einem Kommentar.
 */
public class Die extends ServerEvent {

	/**
	 * Eindeutige ID dieses Nachrichtentyps.
	 */
	public static final int ID = 6;

	/**
	 * Kommentar.
	 */
	private final String message;

	/**
	 * Standard Konstruktor für Die.
	 *
	 * @param message Kommentar.
	 */
	protected Die(final String message) {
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
	 * @return Kommentar.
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
	protected static Die read(final DataInput input) throws IOException {
		// readUTF expects the two-byte length prefix that writeUTF writes.
		final String message = input.readUTF();
		return new Die(message);
	}

	/**
	 * Schreibt eine Nachricht dieses Typs in den gegebenen Stream.
	 *
	 * @param output Zum Schreiben.
	 * @param message Kommentar.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	public static void write(final DataOutput output, final String message) throws IOException {
		output.writeInt(ID);
		// writeUTF uses a two-byte length prefix, so text over 65535 encoded bytes throws
		// UTFDataFormatException. A null message throws NullPointerException.
		output.writeUTF(message);
	}

	@Override
	public void writeMe(final DataOutput output) throws IOException {
		output.writeInt(ID);
		output.writeUTF(message);
	}

	@SuppressWarnings("javadoc")
	public static void print(final Appendable log, final String message) throws IOException {
		log.append(Die.class.getSimpleName());
		log.append(" ");
		log.append("message: ");
		// Appendable appends "null" for a null message.
		log.append(message);
	}

	@Override
	public final void printMe(final Appendable log) throws IOException {
		log.append(Die.class.getSimpleName());
		log.append(" ");
		log.append("message: ");
		log.append(getMessage());
	}

	@Override
	public final void compare(final de.milanix.sopra.internal.Message o) throws ComparisonException {
		// Only the type is compared, so any two Die messages match regardless of their text.
		if (!o.getClass().equals(this.getClass()))
			throw new ComparisonException("Falscher Nachrichtentyp. ");

		// Der Kommentar wird beim Vergleich nicht berücksichtigt.
		final Die other = (Die)o;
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
		// Der Kommentar zählt wie in compare nicht mit.
		return Objects.hash(ID);
	}

}
