package de.milanix.sopra;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;
import de.milanix.sopra.internal.MessageWrapper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Wird von CompareStrategy aufgerufen, wenn es zu einem Gut/Schlecht-Event
 * kommt.
 */
public abstract class CompareListener implements Appendable, AutoCloseable {

	/**
	 * Format, in dem die Dates geloggt werden.
	 */
	private static final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	/**
	 * Anzahl der bisher aufgetretenen Fehler.
	 */
	private int errors = 0;

	/**
	 * Fügt eine Datei dem Archiv hinzu.
	 *
	 * @param file Die Datei, die hinzugefügt werden soll.
	 * @throws java.io.IOException Wenn ein {@link IOException} auftritt.
	 */
	public abstract void addFile(File file) throws IOException;

	/**
	 * Beendet das aktuelle Log.
	 * Archived außerdem das Log.
	 *
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	public abstract void endLog() throws IOException;

	/**
	 * Anfang des aktuellen Logs.
	 *
	 * @param testname Name des Tests.
	 * @param date Datum des Tests.
	 * @param players Anzahl der Spieler
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	public void startLog(final String testname, final Date date, final int players) throws IOException {
		this.append("Test \"");
		this.append(testname);
		this.append("\" (");
		// The static SimpleDateFormat is shared by all instances and is not thread-safe, so
		// startLog calls must not run concurrently.
		this.append(CompareListener.format.format(date));
		this.append(")\n");
		this.append("Ein Spiel mit ");
		this.append(Integer.toString(players));
		this.append(" Spielern.\n\n");
	}

	/**
	 * Ob ein Fehler vorgefallen ist.
	 *
	 * @return True, wenn unexpected(), mismatch() etc. aufgerufen wurden.
	 */
	public boolean hasError() {
		// Zero means nothing was recorded. The defective-log case in timeout also counts, although
		// it does not throw.
		return errors != 0;
	}

	/**
	 * Ein Spieler hat ein Event geschickt, welches nicht erwartet wurde.
	 *
	 * @param message Das entsprechende Event.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	public void unexpected(final Message message) throws IOException, DiffException {
		// The error is counted before logging, so it stays recorded even if an append below throws
		// IOException.
		errors++;
		this.append(" >>> Fehler!\n");
		this.append("Ich erwarte kein Event, aber Sie senden:\n");
		message.printMe(this);
		this.append("\n <<< Fehler!\n");
		// Always throws after logging, which ends the current comparison.
		throw new DiffException("unexpected");
	}

	/**
	 * Spieler sendet ein Command.
	 *
	 * @param cmd Der gesendete Befehl.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	public void send(final Command cmd) throws IOException {
		this.append("Spieler ");
		this.append(Integer.toString(cmd.getPlayerId()));
		this.append(": ");
		cmd.printMe(this);
		this.append("\n");
	}

	/**
	 * Server sendet ein Event.
	 *
	 * @param event Das Event.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	public void reply(final Message event) throws IOException {
		this.append("Server: ");
		event.printMe(this);
		this.append("\n");
	}

	/**
	 * Spieler schickt Event (ordered), aber es passt nicht zum erwarteten
	 * Event.
	 *
	 * @param expected Das erwartete Event
	 * @param actual Das tatsächlich geschickte Event
	 * @param e Fehlermeldung von compare.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void mismatch(final Message expected, final Message actual, final ComparisonException e)
			throws IOException, DiffException {
		errors++;
		this.append(" >>> Fehler!\n");
		this.append("Ich erwarte vom Server: ");
		expected.printMe(this);
		this.append("\n");
		this.append("Der Server sendet: ");
		// actual may be null when nothing was received; "--" is logged in its place.
		if (null != actual)
			actual.printMe(this);
		else
			this.append("--");
		this.append("\n");
		// e must be non-null.
		this.append(e.getMessage());
		this.append("\n <<< Fehler!\n");

		throw new DiffException("mismatch ordered");
	}

	/**
	 * Es ist zu einem Fehler gekommen.
	 *
	 * @param error Fehlermeldung.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void error(final String error) throws IOException, DiffException {
		errors++;
		this.append(" >>> Fehler!\n");
		this.append(error);
		this.append("\n <<< Fehler!\n");

		throw new DiffException(error);
	}

	/**
	 * Es ist zu einem Fehler gekommen.
	 *
	 * @param error Fehlermeldung.
	 * @param ex Expception.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void error(final String error, final Exception ex) throws IOException, DiffException {
		errors++;
		this.append(" >>> Fehler!\n");
		this.append(error);
		this.append("\n");
		// The stack trace is rendered into a string so it lands in the log rather than on standard
		// error.
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.flush();
		this.append(sw.toString());
		this.append("\n <<< Fehler!\n");

		throw new DiffException(error);
	}

	/**
	 * Konfiguriert den Prozess des Servers.
	 *
	 * @param pb ProzessBuilder, der genutzt werden soll.
	 */
	public abstract void serverProcess(ProcessBuilder pb);

	/**
	 * Der Server hat zu lange nicht geantwortet.
	 *
	 * @param msg Die erwartete Nachricht.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void timeout(final MessageWrapper msg) throws IOException, DiffException {
		errors++;
		// A wait on a SendId message is reported as defective log files and returns without
		// throwing. The error count is still raised.
		if (msg.getWrapped().getId() == SendId.ID) {
			this.append(" >>> Fehler!\n");
			this.append("Sie arbeiten mit defekten Log-Files. Falls "
					+ "die von uns heruntergeladen waren, \n");
			this.append("bitte Bescheid sagen.\n");
			this.append("\n <<< Fehler!\n");
		} else {
			this.append(" >>> Fehler!\n");
			this.append("Der Server braucht zu lange um zu antworten.\n");
			this.append("Ich warte auf:\n");
			msg.printMe(this);
			this.append("\n <<< Fehler!\n");

			throw new DiffException("timeout");
		}
	}

	/**
	 * Der Spieler versucht, ein Event zu schicken, der schon nicht mehr
	 * verbunden ist.
	 *
	 * @param cmd Der Befehl, der nicht verschickt werden konnte.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void impossibleSend(final Command cmd) throws IOException, DiffException {
		// Neither counted as an error nor thrown, so the run continues after this report.
		this.append(" >>> Ups!\n");
		this.append("Der Spieler, der dieses Event senden sollte, ist bereits disconnected.\n");
		this.append("Das Event ist:\n");
		cmd.printMe(this);
		this.append("\n <<< Ups!\n");
	}

	/**
	 * Spieler schickt Event (unordered), aber es passt nicht zum erwarteten
	 * Events.
	 *
	 * @param expected Alle erwarteten Events
	 * @param message Die Nachricht, die geschickt wurde.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void mismatchUnordered(final List<Message> expected, final MessageWrapper message)
			throws IOException, DiffException {
		errors++;
		this.append(" >>> Fehler!\n");
		this.append("Der Server sendet: \n");
		message.printMe(this);
		this.append("\nIch erwarte eins der Events: \n");
		// Lists every expected message passed in, in list order. The list may be empty.
		for (final Message e : expected) {
			e.printMe(this);
			this.append("\n");
		}
		this.append(" <<< Fehler!\n");
		throw new DiffException("mismatch unordered");
	}

	/**
	 * Spieler schickt Event nicht.
	 *
	 * @param mw Das erwartete Event.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 * @throws DiffException Wenn ein Diff-Problem auftritt.
	 */
	public void missing(final MessageWrapper mw) throws IOException, DiffException {
		errors++;
		this.append(" >>> Fehler!\n");
		this.append("Sie senden kein Event, aber ich erwarte:\n");
		mw.printMe(this);
		this.append("\n <<< Fehler!\n");
		throw new DiffException("missing");
	}

	/**
	 * Zum Debuggen.
	 *
	 * @param message Nachricht
	 */
	public abstract void debug(String message);

	/**
	 * Anzahl der bisher aufgetretenen Fehler.
	 *
	 * @return Fehleranzahl
	 */
	public int errorCount() {
		// Counts only the methods that increment errors; impossibleSend does not.
		return this.errors;
	}

}
