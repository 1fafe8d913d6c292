package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Zusätzliche Kosten aufgrund verdeckter Tunnelbaukosten.
 */
public class AdditionalCost extends ServerEvent {

	/**
	 * Eindeutige ID dieses Nachrichtentyps.
	 */
	public static final int ID = 24;

	/**
	 * Zusätzliche Kosten des Tunnels.
	 */
	private final int additionalCosts;

	/**
	 * Konstruktor für AdditionalCost.
	 *
	 * @param additionalCosts The additional costs of the current tunnel.
	 */
	protected AdditionalCost(final int additionalCosts) {
		// No range check is done here; negative values are stored and sent as given.
		this.additionalCosts = additionalCosts;
	}

	@Override
	public int getId() {
		return ID;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut additionalCosts
	 * zuzugreifen.
	 *
	 * @return Die zusätzlichen Kosten des Tunnels.
	 */
	public final int getAdditionalCosts() {
		return this.additionalCosts;
	}

	/**
	 * Liest eine Nachricht aus dem übergebenen DataInput.
	 *
	 * @param input Zum Lesen.
	 * @return Das dekodierte Nachrichtenobjekt.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	protected static AdditionalCost read(final DataInput input) throws IOException {
		// The caller has already consumed the type ID, so only the payload int is read. The field
		// order must match writeMe after its leading ID.
		final int additionalCosts = input.readInt();
		return new AdditionalCost(additionalCosts);
	}

	/**
	 * Schreibt eine Nachricht dieses Typs in den gegebenen Stream.
	 *
	 * @param output Zum Schreiben.
	 * @param additionalCosts The additional costs of the current tunnel.
	 * @throws java.io.IOException Wirft den Stream durch.
	 */
	public static void write(final DataOutput output, final int additionalCosts) throws IOException {
		// This literal must equal ID so that readers map the frame back to AdditionalCost. The
		// frame is two ints, 8 bytes in all.
		output.writeInt(ID);
		output.writeInt(additionalCosts);
	}

	@Override
	public void writeMe(final DataOutput output) throws IOException {
		output.writeInt(ID);
		output.writeInt(additionalCosts);
	}

	@SuppressWarnings("javadoc")
	public static void print(final Appendable log, final int additionalCosts) throws IOException {
		log.append(AdditionalCost.class.getSimpleName());
		log.append(" ");
		log.append("additionalCosts: ");
		log.append(Integer.toString(additionalCosts));
	}

	@Override
	public final void printMe(final Appendable log) throws IOException {
		log.append(AdditionalCost.class.getSimpleName());
		log.append(" ");
		log.append("additionalCosts: ");
		log.append(Integer.toString(getAdditionalCosts()));
	}

	@Override
	public final void compare(final Message o) throws ComparisonException {
		// An exact class match is required, so a subclass instance never compares equal.
		if (!o.getClass().equals(this.getClass()))
			throw new ComparisonException("Falscher Nachrichtentyp. ");

		final AdditionalCost other = (AdditionalCost)o;
		final boolean resadditionalCosts = other.additionalCosts == additionalCosts;
		if (!resadditionalCosts)
			throw new ComparisonException("Falscher Wert für additionalCosts.");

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
		// Only the compared field is hashed, which keeps hashCode consistent with equals.
		return Objects.hash(additionalCosts);
	}

}
