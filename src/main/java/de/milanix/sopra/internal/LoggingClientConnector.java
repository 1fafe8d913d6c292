/*
 * Stands in for a client connection on a logging server: each event call records what would be
 * sent to one client instead of sending it. Each event method first writes a binary record to the
 * server's binaryLog: MessageWrapper.ID, then this connector's client id, then the event through
 * that event class's static write. It then writes a text line to readableLog made of the prefix
 * "An Spieler <id>: ", the event's print output and a newline. sendId records nothing, send always
 * throws IllegalStateException, and close does nothing.
 */
package de.milanix.sopra.internal;

import de.milanix.sopra.AdditionalCost;
import de.milanix.sopra.ClientConnector;
import de.milanix.sopra.Die;
import de.milanix.sopra.Failure;
import de.milanix.sopra.FinalMissions;
import de.milanix.sopra.FinalPoints;
import de.milanix.sopra.GameStart;
import de.milanix.sopra.GameState;
import de.milanix.sopra.LongestTrack;
import de.milanix.sopra.MaxTrackLength;
import de.milanix.sopra.Mission;
import de.milanix.sopra.NewCards;
import de.milanix.sopra.NewCity;
import de.milanix.sopra.NewMissions;
import de.milanix.sopra.NewOpenCard;
import de.milanix.sopra.NewPlayer;
import de.milanix.sopra.NewTrack;
import de.milanix.sopra.PlayerLeft;
import de.milanix.sopra.TookCard;
import de.milanix.sopra.TookMissions;
import de.milanix.sopra.TookSecretCard;
import de.milanix.sopra.TrackBuilt;
import de.milanix.sopra.TrackKind;
import de.milanix.sopra.TunnelBuilt;
import de.milanix.sopra.TunnelNotBuilt;
import de.milanix.sopra.Winner;

import java.io.IOException;

public class LoggingClientConnector implements ClientConnector {
  /**
   * Supplies both logs that every event method writes to; the connector has no stream of its own.
   */
  private final LoggingServer server;
  /**
   * Written into every binary record and every text prefix to name the recipient.
   */
  private final int clientId;

  public LoggingClientConnector(LoggingServer server, int clientId) {
    this.server = server;
    this.clientId = clientId;
  }


  /**
   * With client id 5 the text line reads "An Spieler 5: " followed by GameState.print output and
   * "\n". The lock is this connector, so the binary and text parts of one call cannot interleave
   * with another call on the same connector.
   */
  @Override
  public final synchronized void gameState(int players)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    GameState.write(server.binaryLog, players);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    GameState.print(server.readableLog, players);
    server.readableLog.append("\n");
  }

  /**
   * Leaves both logs untouched, so the ids handed to clients appear in neither log.
   */
  @Override
  public final synchronized void sendId(int playerId)
      throws IOException {
    
  }

  /**
   * kind and count go to write and print in the same order, so the binary and text records carry
   * the same values.
   */
  @Override
  public final synchronized void newCards(TrackKind kind, int count)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewCards.write(server.binaryLog, kind, count);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewCards.print(server.readableLog, kind, count);
    server.readableLog.append("\n");
  }

  /**
   * The binary part is written first; if it throws, the text line for this event is never
   * appended.
   */
  @Override
  public final synchronized void mission(short start, short destination, int points)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    Mission.write(server.binaryLog, start, destination, points);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    Mission.print(server.readableLog, start, destination, points);
    server.readableLog.append("\n");
  }

  /**
   * The array is passed as is to NewMissions.write and NewMissions.print; this method takes no
   * copy.
   */
  @Override
  public final synchronized void newMissions(Mission[] missions)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewMissions.write(server.binaryLog, missions);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewMissions.print(server.readableLog, missions);
    server.readableLog.append("\n");
  }

  /**
   * message goes unchanged to both Failure.write and Failure.print.
   */
  @Override
  public final synchronized void failure(String message)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    Failure.write(server.binaryLog, message);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    Failure.print(server.readableLog, message);
    server.readableLog.append("\n");
  }

  /**
   * Same shape as failure; only the event class differs, so the two are told apart by what
   * Die.write and Failure.write put after the client id.
   */
  @Override
  public final synchronized void die(String message)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    Die.write(server.binaryLog, message);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    Die.print(server.readableLog, message);
    server.readableLog.append("\n");
  }

  /**
   * playerId is an event field and may differ from the client id written just before it; each
   * record holds both.
   */
  @Override
  public final synchronized void finalPoints(int playerId, int points)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    FinalPoints.write(server.binaryLog, playerId, points);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    FinalPoints.print(server.readableLog, playerId, points);
    server.readableLog.append("\n");
  }

  /**
   * Both mission arrays go through unchanged, successes before failures, in the same order for
   * write and print.
   */
  @Override
  public final synchronized void finalMissions(int playerId, Mission[] missionSuccess,
      Mission[] missionFail)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    FinalMissions.write(server.binaryLog, playerId, missionSuccess, missionFail);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    FinalMissions.print(server.readableLog, playerId, missionSuccess, missionFail);
    server.readableLog.append("\n");
  }

  /**
   * Example: longestTrack(3, 12) on client 1 writes the ints MessageWrapper.ID and 1, then
   * whatever LongestTrack.write emits for 3 and 12.
   */
  @Override
  public final synchronized void longestTrack(int playerId, int length)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    LongestTrack.write(server.binaryLog, playerId, length);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    LongestTrack.print(server.readableLog, playerId, length);
    server.readableLog.append("\n");
  }

  /**
   * The event has no fields, yet it still gets the full prefix, so its record is the two wrapper
   * ints plus the output of GameStart.write.
   */
  @Override
  public final synchronized void gameStart()
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    GameStart.write(server.binaryLog);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    GameStart.print(server.readableLog);
    server.readableLog.append("\n");
  }

  /**
   * The client id in front tells the reader who was told about the departure; playerId names who
   * left.
   */
  @Override
  public final synchronized void playerLeft(int playerId)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    PlayerLeft.write(server.binaryLog, playerId);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    PlayerLeft.print(server.readableLog, playerId);
    server.readableLog.append("\n");
  }

  /**
   * name is a String passed unchanged to both NewPlayer calls.
   */
  @Override
  public final synchronized void newPlayer(int playerId, String name)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewPlayer.write(server.binaryLog, playerId, name);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewPlayer.print(server.readableLog, playerId, name);
    server.readableLog.append("\n");
  }

  /**
   * count is logged as given; no range check happens here.
   */
  @Override
  public final synchronized void tookMissions(int playerId, int count)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TookMissions.write(server.binaryLog, playerId, count);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TookMissions.print(server.readableLog, playerId, count);
    server.readableLog.append("\n");
  }

  /**
   * Four values pass to write and print in identical order; changing the order in only one call
   * would make the two logs disagree.
   */
  @Override
  public final synchronized void trackBuilt(int playerId, short trackId, TrackKind kind,
      int locomotives)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TrackBuilt.write(server.binaryLog, playerId, trackId, kind, locomotives);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TrackBuilt.print(server.readableLog, playerId, trackId, kind, locomotives);
    server.readableLog.append("\n");
  }

  /**
   * Argument order differs from trackBuilt, with additionalCosts before kind, and it must match
   * TunnelBuilt's write and print signatures exactly.
   */
  @Override
  public final synchronized void tunnelBuilt(int playerId, short trackId, int additionalCosts,
                                             TrackKind kind, int locomotives)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TunnelBuilt.write(server.binaryLog, playerId, trackId, additionalCosts, kind, locomotives);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TunnelBuilt.print(server.readableLog, playerId, trackId, additionalCosts, kind, locomotives);
    server.readableLog.append("\n");
  }

  /**
   * With client id 0, tunnelNotBuilt(1, 4) writes MessageWrapper.ID, 0, 16 and 1 as ints and 4 as
   * a short to binaryLog, and the line "An Spieler 0: TunnelNotBuilt playerId: 1 trackId: 4" to
   * readableLog.
   */
  @Override
  public final synchronized void tunnelNotBuilt(int playerId, short trackId)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TunnelNotBuilt.write(server.binaryLog, playerId, trackId);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TunnelNotBuilt.print(server.readableLog, playerId, trackId);
    server.readableLog.append("\n");
  }

  /**
   * Carries only the card kind; no player id is part of this record.
   */
  @Override
  public final synchronized void newOpenCard(TrackKind kind)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewOpenCard.write(server.binaryLog, kind);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewOpenCard.print(server.readableLog, kind);
    server.readableLog.append("\n");
  }

  /**
   * Unlike tookSecretCard, the kind is recorded, so the log shows which card was taken.
   */
  @Override
  public final synchronized void tookCard(int playerId, TrackKind kind)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TookCard.write(server.binaryLog, playerId, kind);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TookCard.print(server.readableLog, playerId, kind);
    server.readableLog.append("\n");
  }

  /**
   * Logs only the player id: the card kind is not part of this event.
   */
  @Override
  public final synchronized void tookSecretCard(int playerId)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    TookSecretCard.write(server.binaryLog, playerId);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    TookSecretCard.print(server.readableLog, playerId);
    server.readableLog.append("\n");
  }

  /**
   * maxTracks is passed through unchanged to both MaxTrackLength calls.
   */
  @Override
  public final synchronized void maxTrackLength(int maxTracks)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    MaxTrackLength.write(server.binaryLog, maxTracks);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    MaxTrackLength.print(server.readableLog, maxTracks);
    server.readableLog.append("\n");
  }

  /**
   * Six values pass to write and print in identical order, including the tunnel flag; a mismatch
   * between the two calls would make the logs disagree.
   */
  @Override
  public final synchronized void newTrack(short trackId, short city1, short city2, int length,
                                          TrackKind kind, boolean tunnel)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewTrack.write(server.binaryLog, trackId, city1, city2, length, kind, tunnel);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewTrack.print(server.readableLog, trackId, city1, city2, length, kind, tunnel);
    server.readableLog.append("\n");
  }

  /**
   * The coordinates x and y are plain ints here and are recorded without any bounds check.
   */
  @Override
  public final synchronized void newCity(short cityId, String name, int x, int y)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    NewCity.write(server.binaryLog, cityId, name, x, y);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    NewCity.print(server.readableLog, cityId, name, x, y);
    server.readableLog.append("\n");
  }

  /**
   * Example: winner(2) on client 5 writes the ints MessageWrapper.ID, 5, 23 and 2, and the line
   * "An Spieler 5: Winner playerId: 2".
   */
  @Override
  public final synchronized void winner(int playerId)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    Winner.write(server.binaryLog, playerId);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    Winner.print(server.readableLog, playerId);
    server.readableLog.append("\n");
  }

  /**
   * additionalCosts is logged as the sole field of AdditionalCost.
   */
  @Override
  public final synchronized void additionalCost(int additionalCosts)
      throws IOException {
    server.binaryLog.writeInt(MessageWrapper.ID);
    server.binaryLog.writeInt(this.getClientId());
    AdditionalCost.write(server.binaryLog, additionalCosts);
    
    server.readableLog.append("An Spieler ");
    server.readableLog.append(Integer.toString(this.getClientId()));
    server.readableLog.append(": ");
    AdditionalCost.print(server.readableLog, additionalCosts);
    server.readableLog.append("\n");
  }

  /**
   * Fixed at construction; every record from this connector uses it.
   */
  @Override
  public final int getClientId() {
    return clientId;
  }

  @Override
  public final void send(Message message)
      throws IOException {
    throw new IllegalStateException("Do not send on a logger.");
  }

  @Override
  public void close() throws Exception {
  }
}
