/*
 * Runs Replay through ConnectTo against an in-process Server and captures the SysOutLogger
 * transcript. The server's game thread answers Register with NewPlayer and Leave with PlayerLeft.
 * log writes a one-player binary log by hand in the format LogReader reads, and replay keeps the
 * listener of its run in a field for the assertions. The tests cover a passing run, a wrong name
 * with and without terminate, a missing reply that times out and an unreachable server.
 */
package de.milanix.sopra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.milanix.sopra.internal.MessageWrapper;
import de.milanix.sopra.replay.ConnectTo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Replay über ConnectTo gegen einen laufenden Server, der hier in wenigen Zeilen die
 * Rolle des Spielservers spielt.
 */
class ReplayTest {

  @TempDir
  Path dir;

  /**
   * Der Listener des letzten Laufs von replay.
   */
  private CompareListener listener;

  /**
   * Ein Log mit einem Spieler: NewObserver, Register, NewPlayer, Leave, PlayerLeft.
   */
  private LogReader log() throws IOException {
    final File file = dir.resolve("binary").toFile();
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
      // The header fields come before the first message.
      out.writeInt(1);
      out.writeLong(0);
      out.writeUTF("map.txt");
      out.writeInt(0);
      NewObserver.write(out, 0);
      Register.write(out, 0, "Ada");
      // Each event is preceded by MessageWrapper.ID and the id of the player it goes to; commands
      // are written without a prefix.
      out.writeInt(MessageWrapper.ID);
      out.writeInt(0);
      NewPlayer.write(out, 0, "Ada");
      Leave.write(out, 0);
      out.writeInt(MessageWrapper.ID);
      out.writeInt(0);
      PlayerLeft.write(out, 0);
    }
    return new LogReader(file);
  }

  /**
   * Spielt das Log mit einem Server ab, der auf Register mit NewPlayer(name) antwortet, oder gar
   * nicht, wenn name null ist. Liefert die Ausgabe des SysOutLogger.
   */
  private String replay(final String name, final long timeout, final boolean terminate)
      throws Exception {
    final int port = ConnectionTest.freePort();
    final Server server = new Server(port);
    server.start();
    final Thread game = new Thread(() -> {
      try {
        // The loop ends on the Timeout that pollNextCommand returns once the server is closed in
        // the finally block below.
        for (Command cmd = server.pollNextCommand(); !(cmd instanceof Timeout);
            cmd = server.pollNextCommand()) {
          // When name is null, Register gets no reply, so the replay waits for NewPlayer until its
          // timeout.
          if (cmd instanceof Register && null != name) {
            server.toClient(0).newPlayer(0, name);
          } else if (cmd instanceof Leave) {
            server.toClient(0).playerLeft(0);
          }
        }
      } catch (final IOException e) {
        throw new IllegalStateException(e);
      }
    });
    game.start();

    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // SysOutLogger writes to System.out, so swapping the stream captures the transcript; UTF-8
    // here matches the decoding below and keeps text such as "für" intact.
    System.setOut(new PrintStream(printed, true, "UTF-8"));
    try {
      listener = new SysOutLogger();
      final ConnectTo uut = new ConnectTo(listener, "localhost", port);
      new Replay(listener, log(), uut.getHost(), uut.getPort(), timeout, terminate)
          .doInteractions(uut);
    } finally {
      System.setOut(out);
      // Closing the server first makes the game thread's poll return Timeout, so the join that
      // follows can finish.
      server.close();
      game.join();
    }
    return printed.toString("UTF-8");
  }

  @Test
  void replayAgainstRunningServerPasses() throws Exception {
    final String text = replay("Ada", 2, false);
    assertFalse(listener.hasError(), text);
    assertTrue(text.contains("Wir verbinden uns mit Ihrem Server unter localhost:"), text);
    assertTrue(text.contains("Spieler 0: Register playerId: 0 myName: Ada\n"
        + "Server:  an Spieler 0: NewPlayer playerId: 0 name: Ada\n"
        + "Spieler 0: Leave playerId: 0\n"
        + "Server:  an Spieler 0: PlayerLeft playerId: 0\n"), text);
  }

  @Test
  void differenceIsReportedAndTerminateStopsAtIt() throws Exception {
    // "Eve" differs from the logged "Ada". Without terminate, the wrong name is reported and the
    // replay still goes on through Leave and PlayerLeft.
    String text = replay("Eve", 1, false);
    assertTrue(text.contains("Falscher Wert für name."), text);
    assertTrue(text.contains("Spieler 0: Leave playerId: 0\n"), text);
    assertTrue(text.contains("PlayerLeft playerId: 0"), text);

    // With terminate, the replay stops at the first difference: exactly one error, and no
    // PlayerLeft in the transcript.
    text = replay("Eve", 1, true);
    assertEquals(1, listener.errorCount(), text);
    assertTrue(text.contains("Falscher Wert für name."), text);
    assertFalse(text.contains("PlayerLeft playerId: 0"), text);
  }

  @Test
  void missingEventTimesOutAfterTheGivenSeconds() throws Exception {
    final long start = System.nanoTime();
    // With no reply and a 1 s timeout, the run must take at least 1000 ms but less than 10 s and
    // report the slow server.
    final String text = replay(null, 1, true);
    final long millis = (System.nanoTime() - start) / 1_000_000;
    assertTrue(listener.hasError());
    assertTrue(text.contains("Der Server braucht zu lange um zu antworten."), text);
    assertTrue(millis >= 1000 && millis < 10000, "Dauer " + millis);
  }

  @Test
  void commandsOfAPlayerThatCouldNotConnectAreNotSent() throws Exception {
    listener = new DevNullLogger();
    final int port = ConnectionTest.freePort();
    // Nothing listens on the port, so connecting fails and the run must record an error.
    new Replay(listener, log(), "localhost", port, 0, false)
        .doInteractions(new ConnectTo(listener, "localhost", port));
    assertTrue(listener.hasError());
  }
}
