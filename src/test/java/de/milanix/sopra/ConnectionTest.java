/*
 * Exercises Server, Player, LoggingServer, LogReader, Debug and MersenneTwister over real loopback
 * sockets on a free port. A started Server gives each connection an id in connect order and queues
 * a NewObserver command for it. Commands come back through server.pollNextCommand and events
 * through player.pollNextEvent. After close, the server's poll yields a Timeout and the clients'
 * reads fail. ReplayTest and ReplayStarterIT reuse freePort.
 */
package de.milanix.sopra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.milanix.sopra.internal.LoggingServer;
import de.milanix.sopra.internal.MessageWrapper;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Server und Player über echte Sockets.
 */
class ConnectionTest {

  /**
   * Binding port 0 lets the OS choose a free port; the socket is closed again, so only the number
   * is returned.
   */
  static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  void serverHandsOutIdsQueuesCommandsAndSendsEvents() throws Exception {
    final int port = freePort();
    final Server server = new Server(port);
    server.start();
    final Player first = new Player("localhost", port);
    // Each connection queues a NewObserver carrying that connection's id before any of its
    // commands.
    assertEquals(new NewObserver(0), server.pollNextCommand());
    final Player second = new Player("localhost", port);
    assertEquals(new NewObserver(1), server.pollNextCommand());
    assertEquals(1, second.getPlayerId());

    second.register("Bob");
    assertEquals(new Register(1, "Bob"), server.pollNextCommand());
    // allClients reaches every connected client, so both players receive the NewPlayer; toClient
    // below reaches one.
    for (final ClientConnector client : server.allClients()) {
      client.newPlayer(1, "Bob");
    }
    assertEquals(new NewPlayer(1, "Bob"), first.pollNextEvent());
    assertEquals(new NewPlayer(1, "Bob"), second.pollNextEvent());
    server.toClient(0).failure("nur an 0");
    assertEquals(new Failure("nur an 0"), first.pollNextEvent());
    // Only ids 0 and 1 are connected, so asking for client 2 throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> server.toClient(2));

    server.close();
    // After close, pollNextCommand returns a Timeout instead of blocking, and the player's next
    // read throws IOException.
    assertTrue(server.pollNextCommand() instanceof Timeout);
    assertThrows(IOException.class, first::pollNextEvent);
  }

  /**
   * Ein Client, der gleich wieder verschwindet, hält den Acceptor nicht auf; close gibt einen
   * Client frei, der darauf wartet, sein Command abzugeben.
   */
  @Test
  void vanishedClientAndCloseLeaveNoThreadStuck() throws Exception {
    final int port = freePort();
    final Server server = new Server(port);
    server.start();
    new Player("localhost", port);
    final Socket gone = new Socket("localhost", port);
    // A linger time of 0 makes close reset the connection instead of ending it normally, so the
    // server sees an abrupt drop.
    gone.setSoLinger(true, 0);
    gone.close();
    // The dropped socket used up id 1 but queued no NewObserver, so the next command is the third
    // player's NewObserver(2).
    assertEquals(new NewObserver(0), server.pollNextCommand());
    // This fails if the acceptor still hangs on the dropped connection and never accepts the third
    // Player.
    final Player third = assertTimeoutPreemptively(Duration.ofSeconds(10),
        () -> new Player("localhost", port));
    assertEquals(2, third.getPlayerId());
    assertEquals(new NewObserver(2), server.pollNextCommand());

    // Entry 2 of clientConnectors is the thread that reads client 2's commands.
    final Thread reading = server.clientConnectors.get(2);
    third.register("Ada");
    // No one polls, so the reader stays blocked while handing over the Register; the loop checks
    // every 10 ms until it reaches WAITING.
    while (Thread.State.WAITING != reading.getState()) {
      Thread.sleep(10);
    }
    // close must wake the waiting reader; the 5 s join and the isAlive check prove that it ended.
    server.close();
    reading.join(5000);
    assertFalse(reading.isAlive());
  }

  @Test
  void playerSendsEveryCommandAndLeavesOnClose() throws Exception {
    final int port = freePort();
    final Server server = new Server(port);
    server.start();
    final Player player = new Player("localhost", port);
    server.pollNextCommand();
    final Mission[] missions = {new Mission((short) 1, (short) 2, 5)};

    player.register("Ada");
    player.getMissions();
    player.returnMissions(missions);
    player.buildTrack((short) 3, TrackKind.RED, 1);
    player.payTunnel(2);
    player.takeCard(TrackKind.BLUE);
    player.takeSecretCard();
    // Commands come out in the order the player sent them, each carrying player id 0.
    assertEquals(new Register(0, "Ada"), server.pollNextCommand());
    assertEquals(new GetMissions(0), server.pollNextCommand());
    assertEquals(new ReturnMissions(0, missions), server.pollNextCommand());
    assertEquals(new BuildTrack(0, (short) 3, TrackKind.RED, 1), server.pollNextCommand());
    assertEquals(new PayTunnel(0, 2), server.pollNextCommand());
    assertEquals(new TakeCard(0, TrackKind.BLUE), server.pollNextCommand());
    assertEquals(new TakeSecretCard(0), server.pollNextCommand());

    // close runs on its own thread because it blocks until the player's own PlayerLeft arrives.
    final Thread closing = new Thread(() -> {
      try {
        player.close();
      } catch (final Exception e) {
        throw new IllegalStateException(e);
      }
    });
    closing.start();
    assertEquals(new Leave(0), server.pollNextCommand());
    assertTrue(closing.isAlive(), "close wartet auf das eigene PlayerLeft");
    // The PlayerLeft for id 0 releases close; afterwards the player is disconnected and the server
    // lists no clients.
    server.toClient(0).playerLeft(0);
    closing.join(5000);
    assertFalse(closing.isAlive());
    assertFalse(player.isConnected());
    assertFalse(server.allClients().iterator().hasNext());
    server.close();
  }

  @Test
  void loggingServerRecordsALogThatReadsBack(@TempDir final Path dir) throws Exception {
    final int port = freePort();
    final File logdir = dir.resolve("spiel").toFile();
    // The last three arguments come back from the log header as map file name, seed 7 and player
    // count 1.
    final LoggingServer server = new LoggingServer(port, logdir, new File("map.txt"), 7, 1);
    server.start();
    final Player player = new Player("localhost", port);
    server.pollNextCommand();
    player.register("Ada");
    server.pollNextCommand();
    server.toClient(0).newPlayer(0, "Ada");
    // The draw appears only in the text log as "nextInt(8) = 3"; the binary log ends after the
    // NewPlayer event.
    server.reportRandom(3, 8);
    player.pollNextEvent();
    server.close();

    // Commands are read back bare, while events come wrapped in a MessageWrapper with the id of
    // the player they went to.
    final LogReader reader = new LogReader(new File(logdir, "binary"));
    assertEquals(1, reader.getPlayers());
    assertEquals(7, reader.getSeed());
    assertEquals("map.txt", reader.getMapfilename());
    assertEquals(new NewObserver(0), reader.pollNextMessage());
    assertEquals(new Register(0, "Ada"), reader.pollNextMessage());
    final MessageWrapper event = (MessageWrapper) reader.pollNextMessage();
    assertEquals(0, event.getPlayerId());
    assertEquals(new NewPlayer(0, "Ada"), event.getWrapped());
    // EOFException marks the end of the log.
    assertThrows(EOFException.class, reader::pollNextMessage);

    final String txt = Files.readString(new File(logdir, "txt").toPath());
    assertTrue(txt.contains("Seed: 7\n"), txt);
    assertTrue(txt.contains("Register playerId: 0 myName: Ada\n"), txt);
    assertTrue(txt.contains("An Spieler 0: NewPlayer playerId: 0 name: Ada\n"), txt);
    assertTrue(txt.contains("nextInt(8) = 3\n"), txt);
  }

  @Test
  void debugModesPrintTraffic() throws Exception {
    // Debug mode is static state: the finally block toggles it back and restores System.out, so
    // later tests see neither the mode nor the capture.
    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    Debug.toggleDeepDebugMode();
    try {
      final int port = freePort();
      final Server server = new Server(port);
      server.start();
      final Player player = new Player("localhost", port);
      server.pollNextCommand();
      player.register("Ada");
      server.pollNextCommand();
      server.toClient(0).gameStart();
      player.pollNextEvent();
      server.close();
    } finally {
      Debug.toggleDeepDebugMode();
      System.setOut(out);
    }
    final String text = printed.toString();
    // Deep debug prints both message lines (receive, send) and field-level lines (writeUTF,
    // readUTF).
    assertTrue(text.contains("receive: Register"), text);
    assertTrue(text.contains("send: GameStart to 0"), text);
    assertTrue(text.contains("writeUTF: Ada"), text);
    assertTrue(text.contains("readUTF: Ada"), text);
    assertFalse(Debug.isDeepDebug());
  }

  @Test
  void sameSeedGivesSameDraws() {
    // The same seed must give identical nextInt(8) sequences; seed 43 only has to differ at least
    // once in 1000 draws.
    final MersenneTwister server = new MersenneTwister(42);
    final MersenneTwister replay = new MersenneTwister(42);
    final MersenneTwister other = new MersenneTwister(43);
    boolean differs = false;
    for (int i = 0; i < 1000; i++) {
      final int draw = server.nextInt(8);
      assertEquals(draw, replay.nextInt(8));
      assertTrue(0 <= draw && draw <= 8);
      differs |= draw != other.nextInt(8);
    }
    assertTrue(differs);
  }
}
