/*
 * Models the Register command, which carries a player id and a name, with its binary form, log
 * text and field-by-field comparison. On the wire it is the int ID, the player id as an int, then
 * the name in the modified UTF-8 that DataOutput.writeUTF writes; read starts at the player id, so
 * the caller must already have consumed the ID. compare, and equals built on it, check the class,
 * then playerId, then myName, throwing ComparisonException at the first difference.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** This class can be used to check, if the received event
 * was the expected one, comparing all contained values.
 *
 */
public class Register extends Command {

	public static final int ID = 25;

	private final String myName;
	
	protected Register(int playerId, String myName) {
		super(playerId);
		this.myName = myName;
	}

	@Override
	public int getId() {
		return ID;
	}

	public final String getMyName() {
		return this.myName;
	}

	protected static Register read(DataInput input) throws IOException {
		int playerId = input.readInt();
		String myName = input.readUTF();
		return new Register(playerId,myName);
	}

	/**
	 * Writes the same bytes as writeMe would for these values, so the command can be sent without
	 * building an object.
	 */
	public static void write(DataOutput output, int playerId, String myName) throws IOException {
		output.writeInt(ID);
		output.writeInt(playerId);
		output.writeUTF(myName);
	}

	@Override
	public void writeMe(DataOutput output) throws IOException {
		output.writeInt(ID);
		output.writeInt(this.playerId);
		output.writeUTF(this.myName);
	}

	public static void print(Appendable log, int playerId, String myName) throws IOException {
		log.append("Register");
		log.append(" playerId: ");
		log.append(Integer.toString(playerId));
		log.append(" myName: ");
		log.append(myName);
	}

	@Override
	public final void printMe(Appendable log) throws IOException {
		log.append("Register");
		log.append(" playerId: ");
		log.append(Integer.toString(this.getPlayerId()));
		log.append(" myName: ");
		log.append(this.getMyName());
	}

	@Override
	public final void compare(Message o) throws ComparisonException {
		// Requires the exact same class, so an instance of a subclass is rejected as well.
		if (!o.getClass().equals(this.getClass())) {
			throw new ComparisonException("Falscher Nachrichtentyp. ");
		}
		Register other = (Register) o;
		boolean resplayerId = other.playerId == this.playerId;
		if (!resplayerId) {
			throw new ComparisonException("Falscher Wert für playerId.");
		}
		// other.myName is dereferenced here, so a null name in other raises NullPointerException
		// instead of ComparisonException.
		boolean resmyName = other.myName.equals(this.myName);
		if (!resmyName) {
			throw new ComparisonException("Falscher Wert für myName.");
		}
	}

	@Override
	public final boolean equals(Object o) {
		// Null and class are checked first, so the cast in compare cannot fail; any
		// ComparisonException then means not equal.
		if (null == o || o.getClass() != this.getClass()) return false;
		try {
			compare((Message) o);
			return true;
		} catch (ComparisonException ce) {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Hashes the same two fields that compare checks, so commands that are equal also share a
		// hash.
		return Objects.hash(playerId, myName);
	}
}
