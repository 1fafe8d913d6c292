package de.milanix.sopra;

/**
 * Hält den Debugmodus aufrecht.
 */
public class Debug {

	/**
	 * True genau dann, wenn gerade im Debugmodus gespielt wird.
	 */
	private static boolean debug = false;

	/**
	 * True genau dann, wenn gerade im Deep-Debugmodus gespielt wird.
	 */
	private static boolean deepDebug = false;

	/**
	 * Toggelt den Debugmodus.
	 */
	public static void toggleDebugMode() {
		debug = !debug;
	}

	/**
	 * Toggelt den Deep-Debugmodus.
	 */
	public static void toggleDeepDebugMode() {
		deepDebug = !deepDebug;
	}

	/**
	 * Sagt, ob im Debugmodus gespielt wird.
	 *
	 * @return True genau dann, wenn gerade im Debugmodus gespielt wird.
	 */
	public static boolean isDebug() {
		boolean sysDebug = false;
		try {
			// getenv returns null when the variable is unset, and parseBoolean(null) is false.
			// Only a case-insensitive "true" enables debug.
			sysDebug = Boolean.parseBoolean(System.getenv("de_milanix_sopra_debug"));
		} catch (SecurityException e) {
			// Umgebungsvariable nicht lesbar, sysDebug bleibt false.
		}
		// Deep debug mode implies debug mode.
		return sysDebug || debug || deepDebug;
	}

	/**
	 * Sagt, ob im Deep-Debugmodus gespielt wird.
	 *
	 * @return True genau dann, wenn gerade im Deep-Debugmodus gespielt wird.
	 */
	public static boolean isDeepDebug() {
		return deepDebug;
	}

}
