package de.milanix.sopra;

import de.milanix.sopra.internal.Message;
import de.milanix.sopra.internal.MessageWrapper;
import de.milanix.sopra.replay.PlayerReader;
import de.milanix.sopra.replay.StudentServer;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends each logged command to the server through the players it connected, and checks the events
 * received against those logged between the commands.
 */
public class Replay {

	private final CompareListener logWriter;

	private final LogReader reader;

	private final String host;
	private final int port;
	/**
	 * Seconds to wait for each expected event before it is reported as a timeout.
	 */
	private final long toSeconds;
	/**
	 * When true, the first difference stops the replay; otherwise differences are only logged.
	 */
	private final boolean terminate;

	private CompareStrategy current;

	private final List<PlayerWrapper> players = new ArrayList<>();
	/**
	 * Shared with every PlayerWrapper. It counts the players that sent Register and decides when
	 * the phase strategy changes.
	 */
	private AtomicInteger registered = new AtomicInteger(0);

	/**
	 * Filled by the PlayerReader threads of all players, so events from all players arrive mixed
	 * in this one queue.
	 */
	private BlockingQueue<MessageWrapper> messageQueue = new LinkedBlockingQueue<>();

	public Replay(CompareListener logWriter, LogReader reader,
			String host, int port, long toSeconds, boolean terminate) {
		this.logWriter = logWriter;
		this.reader = reader;
		this.host = host;
		this.port = port;
		this.toSeconds = toSeconds;
		this.terminate = terminate;

		// The replay starts in the pre-game phase; sendCommand switches strategies later.
		current = new PreGameStrategy(logWriter);
	}

	/**
	 * Reads the log, compares the expected events with the received ones 
	 * and sends the logged commands to the server.
	 * The replay ends when the log has run out, or on the first difference 
	 * if terminate is set.
	 *
	 * @param server
	 * @throws IOException
	 *
	 */
	public void doInteractions(StudentServer server) 
									throws IOException {
		boolean running = true; // running = false <=> Log zu Ende oder 
								// Abbruch nach einem Unterschied
		List<MessageWrapper> expectedBacklog = new LinkedList<>();

		while (running) {

			try {
				// expectedBacklog enthält nun alle Events bis zum nächsten
				// Command
				Message message = null;
				// Events logged before the next command collect in the backlog. The loop stops at
				// the first entry that is not an event.
				do {
					message = reader.pollNextMessage();
					if (message instanceof MessageWrapper) {
						expectedBacklog.add((MessageWrapper) message);
					}
				} while (message instanceof MessageWrapper);

				try {
					// Expected events are checked before the command is sent, so replies to
					// earlier commands are matched before new ones can arrive.
					try {
						compareEvents(server,messageQueue,expectedBacklog);
					} catch (DiffException e) {
						// Ohne terminate wird das Command trotzdem gesendet.
						if (terminate) {
							throw e;
						}
					}
					
					if (!(message instanceof Command)) {
						throw new IllegalStateException(
								"Hier sollte jetzt ein Command sein.");
					}
					sendCommand(server,(Command) message);

				} catch (DiffException e) {
					if (terminate) {
						running = false;
					}
					// else: Nur loggen und es einfach weitergehen lassen
				}
				// Cleared after a match or a tolerated difference. With terminate set, the loop
				// ends anyway.
				expectedBacklog.clear();
			} catch (EOFException eof) {
				// Das ist korrektes Verhalten: Normales Programm-Ende
				// hier koennen ebenfalls Events verlangt sein.
				try {
					// Events logged after the last command are still checked. A difference here is
					// ignored because the replay ends in either case.
					compareEvents(server,messageQueue,expectedBacklog);
				} catch (DiffException e){
					// ignore
				}
				running = false;
			}
		}
	}

	/**
	   * Waits until the list backlog is empty (all events have been received) or
	   * a timeout has occured.
	   *
	   * @param server
	   * @param messageQueue
	   * @param expectedBacklog
	   * @throws IOException
	   * @throws DiffException
	   */
	public void compareEvents(StudentServer server,
			BlockingQueue<MessageWrapper> messageQueue,
			List<MessageWrapper> expectedBacklog) 
			throws IOException, DiffException {
		try {
			// In the polling branch only checkBacklog can shrink the backlog, so the loop ends
			// only through it.
			while (!expectedBacklog.isEmpty()) {
				MessageWrapper message = null;
				// Benutze poll, um den timeout auszuwerten.
				// Wartet bis zu toSeconds Sekunden auf das nächste Objekt, 
				// falls es bis dahin keine Nachricht gab, war es das wohl.
				
				if (!server.isAlive() && messageQueue.isEmpty()) {
					// server hat sich schon beendet, und es gibt auch keine 
					// Nachricht mehr in der messageQueue. Das wird nix mehr.
					logWriter.error("Ihr Server ist bereits beendet.");
					// Once the server has stopped and no queued event is left, each remaining
					// expectation is reported missing, one per pass, without waiting.
					MessageWrapper mw = expectedBacklog.remove(0);
					logWriter.missing(mw);
				} else {
					// A null result means a timeout. It is still passed to checkBacklog, as is the
					// null left by the branch above.
					message = messageQueue.poll(toSeconds, TimeUnit.SECONDS);
					if (null == message) {
						// Schaue, was das ist, und füge es dem log hinzu.
						logWriter.timeout(expectedBacklog.get(0));
					}
				}
				print("Client empfängt: ", message);
				
				current.checkBacklog(expectedBacklog, message);
			}

		} catch (InterruptedException e) {
			// Sollten wir gar nicht benutzen...
			throw new IllegalStateException(
					"Wer nutzt denn in der Testinfrastruktur interrupts? ", e);
		}

	}

	/**
	 * Sends the given command to the server. If the command is a newObserver, 
	 * a new Player is created and put in the arraylist. The player is connected
	 * to the server and a PlayerReader forwards its events to the message 
	 * queue. The Replay doesn't wait for a response from this thread.
	 *
	 * @param server
	 * @param cmd
	 * @throws IOException
	 *
	 */
	protected void sendCommand(StudentServer server, Command cmd) 
										throws IOException, DiffException {

		// A NewObserver is never forwarded. It opens a new connection whose PlayerReader feeds
		// messageQueue, and its list index is the player id.
		if (cmd instanceof NewObserver) {
			// Wird von uns selbst erzeugt, verbindet sich als NewObserver 
			// mit dem Server.
			
			// Neuer Player erzeugen und hinzufügen.
			NewObserver no = (NewObserver) cmd;
			try {
				add(players, no.getPlayerId(), new PlayerWrapper(host,port, registered));
				PlayerReader playerReader = new PlayerReader(
										players.get(no.getPlayerId()),messageQueue);
				playerReader.start();
				logWriter.debug("Spieler " + no.getPlayerId() + " ist verbunden.");
				logWriter.send(no);
			} catch (ConnectException ex) {
				logWriter.error("Fehler beim Verbinden von Spieler "
						+ no.getPlayerId() + ". " 
						+ "Vielleicht haben Sie vergessen, den Server zu " 
						+ "starten. "
						,ex);
			} catch (Exception ex) {
				logWriter.error("Fehler beim Verbinden von Spieler "
						+ no.getPlayerId() + ": ",ex);
			}
		} else if (!server.isAlive()) {
			// Once the server has stopped, only NewObserver commands still act; all others are
			// logged as impossible.
			logWriter.impossibleSend(cmd);
		} else if (cmd.getId() == Timeout.ID && isConnected(0)) {
			// Manipuliere den Timeout-Wert im Server
			Timeout timeout = new Timeout(0);

			// A Timeout command is not forwarded. A Timeout(0) is sent through player 0
			// instead, if player 0 is connected.
			players.get(0).send(timeout);
			logWriter.send(cmd);
		} else if (isConnected(cmd.getPlayerId())) {
			// allg. Fall: Wir haben den Spieler verbunden und wir können
			// diesem spezifischen Spieler das Kommando zusenden.
			players.get(cmd.getPlayerId()).send(cmd);
			logWriter.send(cmd);
		} else {
			logWriter.impossibleSend(cmd);
		}

		// Strategie für die nächste Phase wählen
		if (registered.get() == reader.getPlayers() 
				&& current instanceof PreGameStrategy) {
			// Alle Spieler haben sich registriert
			current = new MapLoadingStrategy(logWriter);
		} else if (cmd.getId() == ReturnMissions.ID) {
			// Das spiel fängt jetzt an, also kann die Map Loading Phase nun
			// enden.
			current = new InGameStrategy(logWriter);
		}
	}

	/**
	 * Pads with nulls so that playerId can be used directly as the index. For example, adding id 3
	 * to an empty list gives [null, null, null, player]. An existing entry at that index is
	 * replaced.
	 */
	private void add(List<PlayerWrapper> players, int playerId, PlayerWrapper player) {
		while(playerId >= players.size()) {
			players.add(null);
		}
		players.set(playerId,player);
	}

	/**
	 * Ob der Spieler verbunden ist; false auch, wenn sein NewObserver nicht verbinden konnte.
	 */
	private boolean isConnected(int playerId) {
		return 0 <= playerId && playerId < players.size() && null != players.get(playerId)
				&& players.get(playerId).isConnected();
	}

	private void print(String message, MessageWrapper wrapper) 
										throws IOException {
		StringBuffer builder = new StringBuffer();
		builder.append(message);
		// wrapper is null after a timeout or when the server has ended
		if (wrapper != null) {
			wrapper.printMe(builder);
		}

	}

}
