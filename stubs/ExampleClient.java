import de.milanix.sopra.Mission;
import de.milanix.sopra.Player;
import de.milanix.sopra.TrackKind;
import de.milanix.sopra.internal.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Beispiel für einen KI-Client, wie ihn die Benutzer der Bibliothek schreiben: ein Player, dessen
 * Befehle zeilenweise von der Standardeingabe kommen. Jedes Event des Servers wird ausgegeben.
 *
 * java -cp standin-server.jar ExampleClient HOST PORT
 */
public class ExampleClient {

  public static void main(final String[] args) throws Exception {
    final Player player = new Player(args[0], Integer.parseInt(args[1]));
    System.out.println("Verbunden als Spieler " + player.getPlayerId());
    final Thread events = new Thread(() -> {
      try {
        while (player.isConnected()) {
          final Message event = player.pollNextEvent();
          final StringBuilder line = new StringBuilder();
          event.printMe(line);
          System.out.println(line);
        }
      } catch (final IOException e) {
        // Die Verbindung ist geschlossen.
      }
    });
    events.start();

    final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String input;
    while (null != (input = in.readLine())) {
      final String[] word = input.trim().split("\\s+");
      switch (word[0]) {
        case "register": player.register(word[1]); break;
        case "missions": player.getMissions(); break;
        case "return":
          player.returnMissions(new Mission[] {new Mission(Short.parseShort(word[1]),
              Short.parseShort(word[2]), Integer.parseInt(word[3]))});
          break;
        case "build":
          player.buildTrack(Short.parseShort(word[1]), TrackKind.valueOf(word[2]),
              Integer.parseInt(word[3]));
          break;
        case "tunnel": player.payTunnel(Integer.parseInt(word[1])); break;
        case "card": player.takeCard(TrackKind.valueOf(word[1])); break;
        case "secret": player.takeSecretCard(); break;
        default: System.out.println("Unbekannter Befehl: " + word[0]);
      }
    }
    player.close();
    events.join();
  }
}
