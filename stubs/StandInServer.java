import de.milanix.sopra.ClientConnector;
import de.milanix.sopra.Command;
import de.milanix.sopra.Leave;
import de.milanix.sopra.MersenneTwister;
import de.milanix.sopra.NewObserver;
import de.milanix.sopra.Register;
import de.milanix.sopra.Server;
import de.milanix.sopra.TakeSecretCard;
import de.milanix.sopra.Timeout;
import de.milanix.sopra.TrackKind;
import de.milanix.sopra.internal.LoggingServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Platzhalter für einen Spielserver, wie ihn die Benutzer der Bibliothek schreiben: kein Spiel,
 * keine Regeln, keine Punkte. Er nimmt Anmeldungen an, verschickt die Städte der Map, teilt
 * verdeckte Karten aus und endet, wenn alle Spieler gegangen sind. Jedes Command gibt er aus.
 *
 * java -jar standin-server.jar --server PORT -map FILE -s SEED -p PLAYERS [-record DIR]
 */
public class StandInServer {

  public static void main(final String[] args) throws Exception {
    int port = 0;
    File map = null;
    int seed = 0;
    int players = 0;
    File record = null;
    for (int i = 0; i + 1 < args.length; i += 2) {
      switch (args[i]) {
        case "--server": port = Integer.parseInt(args[i + 1]); break;
        case "-map": map = new File(args[i + 1]); break;
        case "-s": seed = Integer.parseInt(args[i + 1]); break;
        case "-p": players = Integer.parseInt(args[i + 1]); break;
        case "-record": record = new File(args[i + 1]); break;
        default: throw new IllegalArgumentException("Unbekannte Option: " + args[i]);
      }
    }
    final List<String> cities = Files.readAllLines(map.toPath());
    final MersenneTwister random = new MersenneTwister(seed);
    final Server server = null == record ? new Server(port)
        : new LoggingServer(port, record, map, seed, players);
    server.start();

    final Set<Integer> registered = new HashSet<>();
    while (true) {
      final Command cmd = server.pollNextCommand();
      final int id = cmd.getPlayerId();
      final StringBuilder line = new StringBuilder();
      cmd.printMe(line);
      System.out.println(line);
      if (cmd instanceof Register) {
        registered.add(id);
        for (final ClientConnector client : server.allClients()) {
          client.newPlayer(id, ((Register) cmd).getMyName());
        }
        if (registered.size() == players) {
          for (final ClientConnector client : server.allClients()) {
            for (short city = 0; city < cities.size(); city++) {
              final String[] entry = cities.get(city).trim().split("\\s+");
              client.newCity(city, entry[0], Integer.parseInt(entry[1]), Integer.parseInt(entry[2]));
            }
            client.gameStart();
          }
        }
      } else if (cmd instanceof TakeSecretCard) {
        final int r = random.nextInt(8);
        if (server instanceof LoggingServer) {
          ((LoggingServer) server).reportRandom(r, 8);
        }
        server.toClient(id).newCards(TrackKind.get(r), 1);
        for (final ClientConnector client : server.allClients()) {
          client.tookSecretCard(id);
        }
      } else if (cmd instanceof Leave) {
        for (final ClientConnector client : server.allClients()) {
          client.playerLeft(id);
        }
        if (registered.remove(id) && registered.isEmpty()) {
          break;
        }
      } else if (cmd instanceof Timeout) {
        for (final ClientConnector client : server.allClients()) {
          client.die("Zeitüberschreitung");
        }
        break;
      } else if (!(cmd instanceof NewObserver)) {
        server.toClient(id).failure("Dieser Platzhalter-Server spielt "
            + cmd.getClass().getSimpleName() + " nicht.");
      }
    }
    server.close();
  }
}
