package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Oberklasse aller Commands, die vom Client an den Server geschickt werden.
 */
public abstract class Command implements Message {

	/**
	 * Eindeutige ID dieses Nachrichtentyps.
	 */
	public static final int ID = -2;

	/**
	 * Die Clientid der zum Command zugehörigen Spielerfigur.
	 */
	protected final int playerId;

	/**
	 * Standard Konstruktor für Commands.
	 *
	 * @param playerId Die Clientid der zum Command zugehörigen Spielerfigur.
	 */
	@SuppressWarnings("hiding")
	protected Command(final int playerId) {
		// Shared by all commands; subclasses pass it through their own constructors.
		this.playerId = playerId;
	}

	@Override
	public int getId() {
		return ID;
	}

	/**
	 * Bitte nutzen Sie diese Methode um auf das attribut playerId zuzugreifen.
	 *
	 * @return Die Clientid der zum Command zugehörigen Spielerfigur.
	 */
	public final int getPlayerId() {
		return this.playerId;
	}

	@Override
	public void writeMe(final DataOutput output) throws IOException {
		// The frame is ID -2 followed by playerId. Subclasses override writeMe to write their own
		// ID and payload.
		output.writeInt(ID);
		output.writeInt(playerId);
	}

	@SuppressWarnings("javadoc")
	public static void print(final Appendable log, final int playerId) throws IOException {
		// The class is fixed, so this always logs "Command", whichever subclass the values came
		// from.
		log.append(Command.class.getSimpleName());
		log.append(" ");
		log.append("playerId: ");
		log.append(Integer.toString(playerId));
	}

}
