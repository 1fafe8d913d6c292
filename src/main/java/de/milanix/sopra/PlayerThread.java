/*
 * Sends typed game messages to one connected client over its socket, copying each one to an
 * optional second ClientConnector first. Every typed send follows the same steps: an optional
 * debug line, a call to logging when it is not null, the message class's static write on the
 * inherited output, then a flush. All sends, including the raw send of a prebuilt Message, are
 * synchronized on this object, so two threads calling these methods cannot interleave their bytes
 * on the stream. die also closes the connection after flushing, and playerLeft asks the server to
 * deregister this client when the departing id is its own.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;

/** A further (blocking) interface to the Client to the students' strategies.
 * The client Socket is closed immediately after sending Die.
 *
 */
public class PlayerThread extends SocketThread implements ClientConnector {

    /**
     * Second receiver for every typed send; it may be null, and then only the socket gets the
     * message. The raw send at the end never reaches it.
     */
    private final ClientConnector logging;

    /**
     * Hands id, server, socket and event queue to SocketThread; logging is only stored and may be
     * null.
     */
    public PlayerThread(final int id, final Server server, final Socket sock,
            final BlockingQueue<Command> serverEventQueue, final ClientConnector logging) throws IOException {
        super(id, server, sock, serverEventQueue);
        this.logging = logging;
    }

    @Override
    public final synchronized void gameState(final int players) throws IOException {
        // The debug line names the receiving connection's id from getClientId(), not any playerId
        // argument of the message.
        if (Debug.isDebug()) {
            System.out.println("send: GameState to " + getClientId());
        }
        // logging is called before the socket write, so it has the message even if the write then
        // throws; an exception from logging stops the socket write.
        if (null != logging) {
            logging.gameState(players);
        }
        GameState.write(output, players);
        // Flushing after each message pushes anything held in a buffer to the client now instead
        // of waiting for later writes.
        output.flush();
    }

    @Override
    public final synchronized void sendId(final int playerId) throws IOException {
        // playerId goes out as given; nothing here checks it against getClientId().
        if (Debug.isDebug()) {
            System.out.println("send: SendId to " + getClientId());
        }
        if (null != logging) {
            logging.sendId(playerId);
        }
        SendId.write(output, playerId);
        output.flush();
    }

    @Override
    public final synchronized void newCards(final TrackKind kind, final int count) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewCards to " + getClientId());
        }
        if (null != logging) {
            logging.newCards(kind, count);
        }
        NewCards.write(output, kind, count);
        output.flush();
    }

    /**
     * start and destination are short ids and points an int, passed in the same order to logging
     * and to Mission.write.
     */
    @Override
    public final synchronized void mission(final short start, final short destination,
            final int points) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: Mission to " + getClientId());
        }
        if (null != logging) {
            logging.mission(start, destination, points);
        }
        Mission.write(output, start, destination, points);
        output.flush();
    }

    /**
     * The same array reference goes to logging and to NewMissions.write.
     */
    @Override
    public final synchronized void newMissions(final Mission[] missions) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewMissions to " + getClientId());
        }
        if (null != logging) {
            logging.newMissions(missions);
        }
        NewMissions.write(output, missions);
        output.flush();
    }

    /**
     * Unlike die, failure leaves the connection open, so further sends can follow.
     */
    @Override
    public final synchronized void failure(final String message) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: Failure to " + getClientId());
        }
        if (null != logging) {
            logging.failure(message);
        }
        Failure.write(output, message);
        output.flush();
    }

    /**
     * The only send that ends the connection; because close runs while the lock is held, a send
     * waiting on this object runs only after the close.
     */
    @Override
    public final synchronized void die(final String message) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: Die to " + getClientId());
        }
        if (null != logging) {
            logging.die(message);
        }
        Die.write(output, message);
        output.flush();
        // Closing only after the flush means Die has been handed to the stream before the socket
        // goes away.
        this.close();
    }

    @Override
    public final synchronized void finalPoints(final int playerId, final int points) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: FinalPoints to " + getClientId());
        }
        if (null != logging) {
            logging.finalPoints(playerId, points);
        }
        FinalPoints.write(output, playerId, points);
        output.flush();
    }

    /**
     * The succeeded and failed missions travel as two arrays, in that order, to both logging and
     * the writer.
     */
    @Override
    public final synchronized void finalMissions(final int playerId,
            final Mission[] missionSuccess, final Mission[] missionFail)
            throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: FinalMissions to " + getClientId());
        }
        if (null != logging) {
            logging.finalMissions(playerId, missionSuccess, missionFail);
        }
        FinalMissions.write(output, playerId, missionSuccess, missionFail);
        output.flush();
    }

    @Override
    public final synchronized void longestTrack(final int playerId, final int length) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: LongestTrack to " + getClientId());
        }
        if (null != logging) {
            logging.longestTrack(playerId, length);
        }
        LongestTrack.write(output, playerId, length);
        output.flush();
    }

    @Override
    public final synchronized void gameStart() throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: GameStart to " + getClientId());
        }
        if (null != logging) {
            logging.gameStart();
        }
        GameStart.write(output);
        output.flush();
    }

    /**
     * Every client is told about any player leaving, but only the leaving player's own connection
     * triggers deregistration.
     */
    @Override
    public final synchronized void playerLeft(final int playerId) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: PlayerLeft to " + getClientId());
        }
        if (null != logging) {
            logging.playerLeft(playerId);
        }
        PlayerLeft.write(output, playerId);
        output.flush();
        // Runs after the flush, so the notice is written before the server drops the client.
        // Example: client 2 sending PlayerLeft(2) deregisters id 2, while client 2 sending
        // PlayerLeft(3) only writes the message.
        if (this.getClientId() == playerId) {
            this.getServer().deregister(playerId);
        }
    }

    @Override
    public final synchronized void newPlayer(final int playerId, final String name) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewPlayer to " + getClientId());
        }
        if (null != logging) {
            logging.newPlayer(playerId, name);
        }
        NewPlayer.write(output, playerId, name);
        output.flush();
    }

    @Override
    public final synchronized void tookMissions(final int playerId, final int count) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TookMissions to " + getClientId());
        }
        if (null != logging) {
            logging.tookMissions(playerId, count);
        }
        TookMissions.write(output, playerId, count);
        output.flush();
    }

    /**
     * trackId is a short and locomotives an int; the same four values go to logging and
     * TrackBuilt.write in the same order.
     */
    @Override
    public final synchronized void trackBuilt(final int playerId, final short trackId,
            final TrackKind kind, final int locomotives) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TrackBuilt to " + getClientId());
        }
        if (null != logging) {
            logging.trackBuilt(playerId, trackId, kind, locomotives);
        }
        TrackBuilt.write(output, playerId, trackId, kind, locomotives);
        output.flush();
    }

    /**
     * Here additionalCosts comes before kind, an order unlike trackBuilt's, and the same order is
     * passed to logging and TunnelBuilt.write.
     */
    @Override
    public final synchronized void tunnelBuilt(final int playerId, final short trackId,
            final int additionalCosts, final TrackKind kind,
            final int locomotives) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TunnelBuilt to " + getClientId());
        }
        if (null != logging) {
            logging.tunnelBuilt(playerId, trackId, additionalCosts, kind, locomotives);
        }
        TunnelBuilt.write(output, playerId, trackId, additionalCosts, kind, locomotives);
        output.flush();
    }

    /**
     * Carries only the player and track ids, with no costs or card kind.
     */
    @Override
    public final synchronized void tunnelNotBuilt(final int playerId, final short trackId) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TunnelNotBuilt to " + getClientId());
        }
        if (null != logging) {
            logging.tunnelNotBuilt(playerId, trackId);
        }
        TunnelNotBuilt.write(output, playerId, trackId);
        output.flush();
    }

    @Override
    public final synchronized void newOpenCard(final TrackKind kind) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewOpenCard to " + getClientId());
        }
        if (null != logging) {
            logging.newOpenCard(kind);
        }
        NewOpenCard.write(output, kind);
        output.flush();
    }

    @Override
    public final synchronized void tookCard(final int playerId, final TrackKind kind) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TookCard to " + getClientId());
        }
        if (null != logging) {
            logging.tookCard(playerId, kind);
        }
        TookCard.write(output, playerId, kind);
        output.flush();
    }

    @Override
    public final synchronized void tookSecretCard(final int playerId) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: TookSecretCard to " + getClientId());
        }
        if (null != logging) {
            logging.tookSecretCard(playerId);
        }
        TookSecretCard.write(output, playerId);
        output.flush();
    }

    /**
     * The parameter is named maxTracks but is forwarded unchanged as the MaxTrackLength value.
     */
    @Override
    public final synchronized void maxTrackLength(final int maxTracks) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: MaxTrackLength to " + getClientId());
        }
        if (null != logging) {
            logging.maxTrackLength(maxTracks);
        }
        MaxTrackLength.write(output, maxTracks);
        output.flush();
    }

    /**
     * The tunnel flag travels together with the track's two city ids, length and kind in one
     * message.
     */
    @Override
    public final synchronized void newTrack(final short trackId, final short city1, final short city2,
            final int length, final TrackKind kind, final boolean tunnel) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewTrack to " + getClientId());
        }
        if (null != logging) {
            logging.newTrack(trackId, city1, city2, length, kind, tunnel);
        }
        NewTrack.write(output, trackId, city1, city2, length, kind, tunnel);
        output.flush();
    }

    /**
     * x and y are forwarded unchanged as ints after the city's id and name.
     */
    @Override
    public final synchronized void newCity(final short cityId, final String name, final int x,
            final int y) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: NewCity to " + getClientId());
        }
        if (null != logging) {
            logging.newCity(cityId, name, x, y);
        }
        NewCity.write(output, cityId, name, x, y);
        output.flush();
    }

    @Override
    public final synchronized void winner(final int playerId) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: Winner to " + getClientId());
        }
        if (null != logging) {
            logging.winner(playerId);
        }
        Winner.write(output, playerId);
        output.flush();
    }

    @Override
    public final synchronized void additionalCost(final int additionalCosts) throws IOException {
        if (Debug.isDebug()) {
            System.out.println("send: AdditionalCost to " + getClientId());
        }
        if (null != logging) {
            logging.additionalCost(additionalCosts);
        }
        AdditionalCost.write(output, additionalCosts);
        output.flush();
    }

    /**
     * Writes a prebuilt message straight to the output, under the same lock as the typed sends.
     * Nothing is copied to logging here.
     */
    @Override
    public synchronized void send(Message message) throws IOException {
        // The message writes its own id and fields, as Register.writeMe does, so this path needs
        // no per-type code; there is no debug line here either.
        message.writeMe(output);
        output.flush();
    }
}
