/*
 * Tags a message with the id of the player it is addressed to. The binary form is ID, player id,
 * then the inner message. The text form prints the recipient before the inner text. send routes
 * only the inner message to that player's client.
 */
package de.milanix.sopra.internal;

import de.milanix.sopra.Server;

import java.io.DataOutput;
import java.io.IOException;

public class MessageWrapper implements Message {
	
	/**
	 * Written first in writeMe, so a binary reader can tell a wrapped record from a plain message.
	 */
	public static final int ID = -20;
	
	private final Message wrapped;
	private final int playerId;
	
	public MessageWrapper(final Message wrapped, final int playerId) {
		this.wrapped = wrapped;
		this.playerId = playerId;
	}

	@Override
	public final int getId() {
		return ID;
	}

	@Override
	public final void writeMe(final DataOutput output) throws IOException {
		output.writeInt(ID);
		output.writeInt(playerId);
		wrapped.writeMe(output);
	}

	@Override
	public final void printMe(final Appendable log) throws IOException {
		log.append(" an Spieler ");
		log.append(Integer.toString(playerId));
		log.append(": ");
		wrapped.printMe(log);
	}
	
	@Override
	public final void compare(Message o) throws ComparisonException {
		// A wrong recipient is held back until the inner comparison has run. An inner mismatch is
		// thrown first, and the player error surfaces only if the contents match. When o is not a
		// wrapper, it is compared directly against the inner message.
		ComparisonException ce = null;
		if (o instanceof MessageWrapper) {
			if (playerId != ((MessageWrapper)o).getPlayerId()) {
				ce = new ComparisonException("Sie senden an den falschen Spieler.");
			}
			o = ((MessageWrapper)o).getWrapped();
		}
		wrapped.compare(o);
		if (null != ce) {
			throw ce;
		}
	}

	
	public final void send(final Server server) throws IOException {
		server.toClient(playerId).send(wrapped);
	}

	
	public final int getPlayerId() {
		return playerId;
	}

	public final Message getWrapped() {
		return wrapped;
	}
	
}
