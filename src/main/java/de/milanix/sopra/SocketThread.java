package de.milanix.sopra;

import de.milanix.sopra.internal.BufferedDataOutput;
import de.milanix.sopra.internal.FlushableDataOutput;
import de.milanix.sopra.internal.LoggingDataInput;
import de.milanix.sopra.internal.LoggingDataOutput;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Accepts one socket connection and sends/receives Commands to the other side.
 */
public abstract class SocketThread extends Thread {

  protected final int id;
  private final Server server;
  private final Socket socket;
  private final BlockingQueue<Command> serverEventQueue;
  protected final FlushableDataOutput output;
  /**
   * Set only once reading has started, so closeHard does nothing before that.
   */
  protected final AtomicBoolean isRunning = new AtomicBoolean();

  public SocketThread(final int id, final Server server, final Socket socket, final BlockingQueue<Command> serverEventQueue)
      throws IOException {
    super("Server:Socket:" + id);
    this.id = id;
    this.server = server;
    this.socket = socket;
    this.serverEventQueue = serverEventQueue;
    // In deep debug mode, all output bytes are also logged.
    if (Debug.isDeepDebug()) {
      output = new LoggingDataOutput(new BufferedDataOutput(socket.getOutputStream()));
    } else {
      output = new BufferedDataOutput(socket.getOutputStream());
    }
  }

  protected Server getServer() {
    return server;
  }

  /**
   * Get the Id of the associated client.
   * @return the id of the client
   */
  public final int getClientId() {
    return id;
  }

  @Override
  public final void run() {
    // Stays true unless a Leave ends the loop, in which case the socket is left open.
    boolean close = true;
    try {
      try {
        final MessageReader reader = new MessageReader();
        if (Debug.isDeepDebug()) {
          reader.setInput(new LoggingDataInput(new DataInputStream(socket.getInputStream())));
        } else {
          reader.setInput(new DataInputStream(socket.getInputStream()));
        }
        isRunning.set(true);
        while (isRunning.get()) {
          // read message and send to queue
          final Command event = (Command)reader.read();
          // A Leave stops the loop, but it is still checked and queued below.
          if (event.getId() == Leave.ID) {
            close = false;
            isRunning.set(false);
          }
          // Every command must carry this connection's client id. A mismatch closes the connection
          // and ends the thread with an uncaught exception.
          if (event.getPlayerId() != this.getClientId()) {
            close();
            throw new IllegalStateException("Der Spieler hat eine falsche Id gesendet.");
          }
          // A Timeout command is forwarded as Timeout(-1), not as itself.
          if (Timeout.ID == event.getId()) {
            serverEventQueue.put(new Timeout(-1));
          } else {
            serverEventQueue.put(event);
          }
        }
        if (close) {
          socket.close();
        }
      } catch (final SocketException e) {
        // socket error -> the socket was closed, everything is terminating
        isRunning.set(false);
        // Closes the socket only if it is still open.
        if (!socket.isClosed()) {
          socket.close();
        }
	  } catch (EOFException e) {
        // The peer closed its stream. The thread just ends without closing the socket.
        isRunning.set(false);
          
      }
    } catch (final IOException | InterruptedException e) {
      e.printStackTrace();
    }

  }

  /**
   * Close the socket connection.
   * @throws IOException socket error
   */
  protected final void closeHard() throws IOException {
    // Acts only while the read loop is running.
    if (isRunning.get()) {
      socket.shutdownInput();
      socket.shutdownOutput();
      socket.close();
    }
  }
  
  /**
   * Also deregisters the client, so toClient rejects it and allClients skips it.
   */
  public final void close() throws IOException {
    isRunning.set(false);
    socket.close();
    getServer().deregister(getClientId());
  }
}
