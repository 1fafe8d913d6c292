package de.milanix.sopra.replay;

import de.milanix.sopra.DiffException;

import java.io.IOException;

/**
 * Describes a server under test that can be reached, checked for shutdown and polled for liveness.
 */
public interface StudentServer {
	
	/**
	 * Interface fields are implicitly public static final, so every implementation shares port
	 * 4000.
	 */
	int port = 4000;
	
	String getHost();
	
	int getPort();
	
	void checkTermination() throws IOException, DiffException;

	boolean isAlive();

}
