/*
 * Runs testreplay.jar as a separate java process in a JUnit temp dir, with stdout and stderr sent
 * to files there. run stores the exit code and both outputs in fields, which assertVerdict and the
 * test methods then read. tar reads an archive the run wrote into the temp dir. The tests expect
 * the verdict on stderr and exit code 0 for a pass, 1 for a failure and 2 for bad arguments.
 */
package de.milanix.sopra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Startet target/testreplay.jar in einer eigenen JVM, gegen den Platzhalter-Server
 * target/standin-server.jar und das Beispiel-Log stubs/sample.
 */
class ReplayStarterIT {

  /**
   * The paths are absolute because the child process runs with the temp dir as its working
   * directory.
   */
  private static final String SERVER = new File("target/standin-server.jar").getAbsolutePath();
  private static final String SAMPLE = new File("stubs/sample/binary").getAbsolutePath();

  @TempDir
  Path dir;

  private int exit;
  private String out;
  private String err;

  private void run(final String... args) throws Exception {
    final List<String> cmd = new ArrayList<>(List.of("java", "-jar",
        new File("target/testreplay.jar").getAbsolutePath()));
    cmd.addAll(List.of(args));
    // Output goes to files rather than pipes, so the child never blocks on a full pipe and both
    // streams can be read after it exits.
    final Process process = new ProcessBuilder(cmd).directory(dir.toFile())
        .redirectOutput(dir.resolve("stdout").toFile())
        .redirectError(dir.resolve("stderr").toFile()).start();
    // The test fails if the run takes longer than 120 s; exitValue is only read once waitFor has
    // returned true.
    assertTrue(process.waitFor(120, TimeUnit.SECONDS), "testreplay endet nicht");
    exit = process.exitValue();
    out = Files.readString(dir.resolve("stdout"));
    err = Files.readString(dir.resolve("stderr"));
  }

  private void assertVerdict(final int code, final String verdict) {
    assertEquals(code, exit, out + err);
    // The verdict must appear on stderr as a whole line ending in the platform line separator.
    assertTrue(err.contains(verdict + System.lineSeparator()), err);
  }

  private Map<String, String> tar(final String name) throws Exception {
    final Map<String, String> entries = new HashMap<>();
    try (TarArchiveInputStream in = new TarArchiveInputStream(
        new FileInputStream(dir.resolve(name).toFile()))) {
      // getNextEntry returns null after the last entry, and readAllBytes reads only the current
      // entry's content.
      for (TarArchiveEntry entry = in.getNextEntry(); null != entry; entry = in.getNextEntry()) {
        entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    return entries;
  }

  @Test
  void replayAgainstServerJar() throws Exception {
    run("-runJar", SERVER, "-log", SAMPLE);
    assertVerdict(0, "Test bestanden.");
    // The expected launch line passes port 4000, the map beside the log, seed 42 and 2 players to
    // the server jar.
    assertTrue(out.contains("Wir starten Ihren Server mit:\njava -jar " + SERVER
        + " --server 4000 -map " + new File("stubs/sample/map.txt").getAbsolutePath()
        + " -s 42 -p 2"), out);
    // A player's command must be followed by the server's reply to that player in the transcript.
    assertTrue(out.contains("Spieler 1: TakeSecretCard playerId: 1\n"
        + "Server:  an Spieler 1: NewCards kind: GREEN count: 1\n"), out);

    final Path changed = Files.createDirectory(dir.resolve("changed"));
    Files.copy(Path.of(SAMPLE), changed.resolve("binary"));
    // The map is looked up beside the log, so moving Berlin's x from 260 to 261 in the copy
    // changes a NewCity event and the same log must now fail.
    Files.writeString(changed.resolve("map.txt"), Files.readString(Path.of("stubs/sample/map.txt"))
        .replace("Berlin 260 90", "Berlin 261 90"));
    run("-runJar", SERVER, "-log", changed.resolve("binary").toString());
    assertVerdict(1, "Test nicht bestanden.");
    assertTrue(out.contains("Der Server sendet: \n an Spieler 0: NewCity cityId: 1 name: Berlin x: 261"), out);
  }

  @Test
  void testlogWritesArchive() throws Exception {
    run("-runJar", SERVER, "-log", SAMPLE, "-testlog", "out");
    assertVerdict(0, "Test bestanden.");
    // The archive holds map.txt, the transcript as logfile ending in the verdict, and the server's
    // output as serverlog.
    final Map<String, String> entries = tar("out.tar");
    assertEquals(Files.readString(Path.of("stubs/sample/map.txt")), entries.get("map.txt"));
    assertTrue(entries.get("logfile").startsWith("Test \"sample\""), entries.get("logfile"));
    assertTrue(entries.get("logfile").endsWith("\nTest bestanden\n"), entries.get("logfile"));
    assertTrue(entries.get("serverlog").contains("Register playerId: 1 myName: Bob"), entries.toString());

    // Ohne Ausgabe eines Servers (-server) wird das Archiv trotzdem abgeschlossen: zwei leere Blöcke.
    Files.delete(dir.resolve(".tmpServerOutput"));
    // The freshly freed port has no listener, so connecting fails and the logfile records the
    // error for player 0.
    run("-server", "localhost:" + ConnectionTest.freePort(), "-log", SAMPLE, "-testlog", "srv",
        "-terminate");
    assertVerdict(1, "Test nicht bestanden.");
    final byte[] archive = Files.readAllBytes(dir.resolve("srv.tar"));
    // The last 1024 bytes must be zero, which are the two 512-byte end-of-archive blocks of the
    // tar format.
    assertArrayEquals(new byte[1024], Arrays.copyOfRange(archive, archive.length - 1024, archive.length));
    assertTrue(tar("srv.tar").get("logfile").contains("Fehler beim Verbinden von Spieler 0"));
  }

  @Test
  void silentPrintsOnlyTheVerdict() throws Exception {
    run("-silent", "-runJar", SERVER, "-log", SAMPLE);
    assertVerdict(0, "Test bestanden.");
    // With -silent, the verdict is the last thing on stderr and stdout stays empty.
    assertTrue(err.endsWith("Test bestanden." + System.lineSeparator()), err);
    assertEquals("", out);
  }

  @Test
  void policyRestrictsTheServer() throws Exception {
    // This policy grants listening, accepting and resolving on sockets plus reading all files, and
    // the run must still pass.
    Files.writeString(dir.resolve("allow.policy"), "grant {\n"
        + "  permission java.net.SocketPermission \"*\", \"listen,accept,resolve\";\n"
        + "  permission java.io.FilePermission \"<<ALL FILES>>\", \"read\";\n};\n");
    run("-policy", "allow.policy", "-runJar", SERVER, "-log", SAMPLE);
    assertVerdict(0, "Test bestanden.");

    // An empty grant leaves the server no permissions; the AccessControlException in serverlog
    // shows the policy was applied to the server process.
    Files.writeString(dir.resolve("deny.policy"), "grant {\n};\n");
    run("-policy", "deny.policy", "-terminate", "-runJar", SERVER, "-log", SAMPLE, "-testlog", "denied");
    assertVerdict(1, "Test nicht bestanden.");
    assertTrue(tar("denied.tar").get("serverlog").contains("java.security.AccessControlException"));
  }

  @Test
  void userMistakes() throws Exception {
    // Without -log, the usage text goes to stdout and the exit code is 2.
    run("-runJar", SERVER);
    assertEquals(2, exit);
    assertTrue(out.startsWith("usage: posix"), out);

    run("-runJar", SERVER, "-log", SAMPLE, "-timeout", "abc");
    assertEquals(2, exit);
    assertTrue(err.startsWith("Das timeout muss eine Zahl sein."), err);
    assertTrue(out.startsWith("usage: posix"), out);

    Files.copy(Path.of(SAMPLE), dir.resolve("binary"));
    // The copied log looks for map.txt in the temp dir, which has none.
    run("-runJar", SERVER, "-log", "binary");
    assertTrue(err.contains("Der Mapfile existiert nicht. Der File heißt: \nmap.txt\n"), err);

    // An address without ":port" is rejected.
    run("-server", "localhost", "-log", SAMPLE);
    assertTrue(err.contains("Die Adresse muss von der Form host:port sein."), err);
  }
}
