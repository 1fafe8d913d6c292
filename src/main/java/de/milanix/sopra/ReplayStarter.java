/*
 * Replays a recorded log against a server under test and reports whether it passed. The command
 * line first picks where output goes: a tar report, standard output, or nowhere. The log is then
 * opened, and its map file must sit beside it. Next, either a jar is started with the seed and
 * player count read from the log, or an existing host:port is used. Replay drives the
 * interactions, and the listener is closed before its error flag decides the exit code: 1 for
 * failure, 2 for usage or I/O errors.
 */
package de.milanix.sopra;

import de.milanix.sopra.replay.ConnectTo;
import de.milanix.sopra.replay.JarServer;
import de.milanix.sopra.replay.StudentServer;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * ./testreplay -runJar <jarfile> -log <logfile> [-testlog <directory> | -silent] [-policy
 * <policyfile>] [-timeout <sekunden>] [-terminate]
 *
 * OR
 *
 * ./testreplay -server name:port -log logfile [-testlog <directory> | -silent] [-timeout
 * <sekunden>] [-terminate]
 */
public class ReplayStarter {

  public static void main(final String[] args) {
    final Options options = new Options();
    final OptionGroup mode = new OptionGroup();
    mode.addOption(new Option("runJar", true,
        "die Jar-Datei, gegen die das Log ausgeführt werden soll."));
    mode.addOption(new Option("server", true,
        "Host und Port des Servers, gegen den das Log ausgeführt werden soll als <server>:<port>."));
    options.addOptionGroup(mode);
    options.addOption("log", true, "Das Logfile, das ausgeführt werden soll.");
    final OptionGroup logOptions = new OptionGroup();
    logOptions.addOption(new Option("testlog", true,
        "Das Verzeichnis, in das gelogt werden soll, wie der Lauf gelaufen ist."));
    logOptions.addOption(new Option("silent", false, "Alle Log-Outputs abschalten."));
    options.addOptionGroup(logOptions);
    options.addOption(new Option("policy", true,
        "Das Policiy File mit dem der Security Manager konfiguriert werden soll. (Nur im runJar modus)"));
    options.addOption("timeout", true,
        "Das Timeout, innerhalb dessen der Server antworten muss in Sekunden (default: 2 Sekunden).");
    options.addOption("terminate", false,
        "Wenn diese Flag gesetzt ist, wird beim ersten Fehler abgebrochen.");

    // create the parser
    final CommandLineParser parser = new PosixParser();
    // Kept only when -silent is given, so all output is discarded; -testlog, or the absence of
    // both options, replaces it below.
    CompareListener listener = new DevNullLogger();
    try {
      // parse the command line arguments
      final CommandLine cli = parser.parse(options, args);

      // -log is the one option both modes need; without it the help is printed and the process
      // exits with status 2.
      if (!cli.hasOption("log")) {
        final HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("posix", options);
        System.exit(2);
      }

      // Seconds, passed on to Replay; -timeout 5 gives 5, while a non-numeric value such as 5s
      // exits with status 2.
      long timeout = 2;
      if (cli.hasOption("timeout")) {
        try {
          timeout = Long.parseLong(cli.getOptionValue("timeout"));
        } catch (final NumberFormatException ex) {
          System.err.println("Das timeout muss eine Zahl sein.");
          System.err.println(ex.getMessage());
          final HelpFormatter formatter = new HelpFormatter();
          formatter.printHelp("posix", options);
          System.exit(2);
        }
      }

      if (cli.hasOption("testlog")) {
        // The option names a base path: -testlog out/run1 writes to the absolute file
        // out/run1.tar.
        File studentTar = new File(cli.getOptionValue("testlog") + ".tar");
        studentTar = studentTar.getAbsoluteFile();
        listener = new CompareLogWriter(studentTar);
      } else if (!cli.hasOption("silent")) {
        listener = new SysOutLogger();
      }

      final File inputLogfile = new File(cli.getOptionValue("log")).getAbsoluteFile();

      final LogReader reader = new LogReader(inputLogfile);
      // The log names its map file, which is looked up in the log's own directory rather than the
      // working directory.
      final File mapfile = new File(inputLogfile.getParentFile(), reader.getMapfilename());
      if (!mapfile.exists()) {
        System.err.println("Der Mapfile existiert nicht. Der File heißt: ");
        System.err.println(reader.getMapfilename());
        System.err.println("Und muss im selben Verzeichnis wie das log liegen.");
        // Close errors are ignored, and main returns without calling System.exit.
        try {
          listener.close();
        } catch (final Exception e) {
        }
        return;
      }
      listener.addFile(mapfile);
      // The report is labelled with the name of the directory holding the log.
      listener.startLog(inputLogfile.getParentFile().getName(), reader.getDate(),
          reader.getPlayers());

      StudentServer uut;
      if (cli.hasOption("runJar")) {
        final File studentJar = new File(cli.getOptionValue("runJar"));
        final int seed = reader.getSeed();
        final int players = reader.getPlayers();
        // Without -policy, JarServer is given null for the policy file.
        final File policy = cli.hasOption("policy") ? new File(cli.getOptionValue("policy")) : null;
        final JarServer serverUnderTest = new JarServer(listener, policy, studentJar, mapfile, seed, players);
        serverUnderTest.start();
        uut = serverUnderTest;
      } else {
        // localhost:4000 splits into host localhost and port 4000. Any number of parts other than
        // two is rejected, and a non-numeric port throws NumberFormatException, which neither
        // catch below handles.
        final String[] address = cli.getOptionValue("server").split(":");
        if (address.length != 2) {
          throw new IllegalArgumentException("Die Adresse muss von der Form host:port sein.");
        }
        uut = new ConnectTo(listener, address[0], Integer.parseInt(address[1]));
      }

      // Host and port come from uut in both modes; -terminate is passed to Replay as a plain flag.
      final Replay replay = new Replay(listener, reader, uut.getHost(), uut.getPort(), timeout, cli.hasOption("terminate"));

      replay.doInteractions(uut);

      // A DiffException from the termination check is dropped here; pass or fail is read only from
      // listener.hasError().
      try {
        uut.checkTermination();
      } catch (final DiffException ex) {
      }

      try {
        listener.close();
      } catch (final Exception e) {
      }

      if (listener.hasError()) {
        System.err.println("Test nicht bestanden.");
        System.exit(1);
      }
      System.err.println("Test bestanden.");

    } catch (final ParseException e) {
      e.printStackTrace();
      final HelpFormatter formatter = new HelpFormatter();
      formatter.printHelp("posix", options);
      System.exit(2);
    } catch (final IOException ex) {
      System.out.println(ex.getMessage());
      System.exit(2);
    } finally {
        // Runs on every path that leaves the try without System.exit, including the early return
        // for a missing map file.
        if (null != listener) {
            try {
              listener.endLog();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }
  }
}
