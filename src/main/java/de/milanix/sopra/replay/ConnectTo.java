package de.milanix.sopra.replay;

import de.milanix.sopra.CompareListener;

import java.io.IOException;

/**
 * Ein Server, den der Benutzer selbst gestartet hat und der unter host:port erreichbar ist. Sein
 * Prozess ist von hier aus nicht sichtbar.
 */
public class ConnectTo implements StudentServer {

	private final String host;
	private final int port;

	public ConnectTo(final CompareListener listener, final String host, final int port) throws IOException {
		this.host = host;
		this.port = port;
		listener.append("Wir verbinden uns mit Ihrem Server unter " + host + ":" + port + "\n\n");
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public int getPort() {
		return port;
	}

	/**
	 * Der Prozess gehört nicht zum Test, daher wird sein Ende nicht geprüft.
	 */
	@Override
	public void checkTermination() {
	}

	@Override
	public boolean isAlive() {
		return true;
	}

}
