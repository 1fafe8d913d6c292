package de.milanix.sopra;

/**
 * Exception, die bei Diff-Problemen geworfen wird.
 */
public class DiffException extends Exception {

	/**
	 * Konstruktor.
	 *
	 * @param message Fehlermeldung.
	 */
	public DiffException(final String message) {
		// The message names the kind of failure, for example "missing" or "timeout".
		super(message);
	}

}
