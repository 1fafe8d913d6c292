package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;
import de.milanix.sopra.internal.MessageWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sucht aus dem Backlog gewünschte Nachricht heraus und vergleicht diese mit den tatsächlichen.
 */
public abstract class CompareStrategy {

	/**
	 * Here to log errors.
	 */
	private final CompareListener logWriter;

	/**
	 * Konstruktor.
	 *
	 * @param logWriter Empfänger der Vergleichsergebnisse.
	 */
	public CompareStrategy(final CompareListener logWriter) {
		super();
		this.logWriter = logWriter;
	}

	/**
	 * Check the backlog.
	 *
	 * @param expectedBacklog Backlog mit den erwarteten Nachrichten.
	 * @param message Tatsächlich gesendete Nachricht.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public abstract void checkBacklog(List<MessageWrapper> expectedBacklog, MessageWrapper message)
			throws IOException, DiffException;

	/**
	 * Sucht unter den erwarteten Nachrichten desselben Spielers eine passende,
	 * unabhängig von der Reihenfolge.
	 *
	 * @param expectedBacklog Backlog mit den erwarteten Nachrichten.
	 * @param message Tatsächlich gesendete Nachricht.
	 * @return True, falls immer noch alles okay.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	protected boolean compareUnordered(final List<MessageWrapper> expectedBacklog, final MessageWrapper message)
			throws IOException, DiffException {
		boolean okay = false;
		final List<Message> expected = new ArrayList<>();
		// Only entries of the same player are candidates, and the first matching one is consumed.
		for (final Iterator<MessageWrapper> mwIt = expectedBacklog.iterator(); mwIt.hasNext();) {
			final MessageWrapper wrapper = mwIt.next();
			if (wrapper.getPlayerId() != message.getPlayerId())
				continue;

			try {
				wrapper.compare(message);
				// Removing through the iterator avoids ConcurrentModificationException during the
				// loop.
				mwIt.remove();
				this.logWriter.reply(message);
				okay = true;
				break;
			} catch (ComparisonException e) {
				// Rejected candidates are collected so the mismatch report can list them.
				expected.add(wrapper);
			}
		}

		if (!okay) {
			// Also reached when the player has no expected entries; the list is then empty.
			this.logWriter.mismatchUnordered(expected, message);
		}

		return okay;
	}

	/**
	 * Vergleicht die Nachricht mit der ersten erwarteten Nachricht desselben
	 * Spielers.
	 *
	 * @param expectedBacklog Backlog mit den erwarteten Nachrichten.
	 * @param message Tatsächlich gesendete Nachricht.
	 * @return True, falls immer noch alles okay.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	protected boolean compareOrdered(final List<MessageWrapper> expectedBacklog, final MessageWrapper message)
			throws IOException, DiffException {
		boolean okay = false;
		MessageWrapper wrongPlayer = null;
		for (final Iterator<MessageWrapper> mwIt = expectedBacklog.iterator(); mwIt.hasNext();) {
			final MessageWrapper wrapper = mwIt.next();
			// The first entry of another player is kept as a fallback for the error report.
			if (wrapper.getPlayerId() != message.getPlayerId()) {
				if (null == wrongPlayer)
					wrongPlayer = wrapper;
				continue;
			}

			try {
				wrapper.compare(message);
				mwIt.remove();
				this.logWriter.reply(message);
				okay = true;
			} catch (ComparisonException e) {

				this.logWriter.mismatch(wrapper, message, e);
				okay = true;
			}
			// Only the first entry of this player is compared. Later ones are not tried, even
			// after a mismatch.
			break;
		}
		// With no entry for this player, the message is reported against the first foreign entry.
		if (!okay && null != wrongPlayer) {
			try {
				wrongPlayer.compare(message);
				// A match with another player's entry is treated as an impossible state.
				throw new IllegalStateException();
			} catch (ComparisonException ex) {
				this.logWriter.mismatch(wrongPlayer, message, ex);
				okay = true;
			}
		}

		// False only when the backlog is empty, or when a listener override returns instead of
		// throwing.
		return okay;
	}

	/**
	 * Hält die Log-Datei.
	 *
	 * @return Die Log-Datei.
	 */
	protected CompareListener getLogWriter() {
		return this.logWriter;
	}

}
