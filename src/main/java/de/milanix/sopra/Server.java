package de.milanix.sopra;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

/**
 * Der Server verwaltet die Verbindungen zu den Clients. Clients
 * können sich beim Server an und abmelden. Zudem
 * kann man Kommandos an einzelne oder alle Clients senden.
 */
public class Server implements AutoCloseable {
  
  /**
   * Guards clientConnectors and isActive, which must stay index-aligned.
   */
  private final Lock connectorLock = new ReentrantLock();
  private final ServerSocket serverSocket;
  private final int port;
  /**
   * A SynchronousQueue, so each put blocks until pollNextCommand takes the element.
   */
  private final BlockingQueue<Command> serverEventQueue = new SynchronousQueue<>();
  private final AtomicBoolean isClosed = new AtomicBoolean(false);
  /**
   * A value of true indicates that someone is waiting
   * for another element
   */
  private final AtomicBoolean isWaiting = new AtomicBoolean(false);
  private final Thread serverThread;
  protected List<PlayerThread> clientConnectors = new ArrayList<>();
  /**
   * Indexed by client id. A slot turns true only when a NewObserver from that client has
   * been polled.
   */
  private boolean[] isActive = new boolean[] {};
  
  public Server(final int port) throws IOException {
    serverSocket = new ServerSocket();
    // Must be set before binding, which happens in start.
    serverSocket.setReuseAddress(true);
    this.port = port;
    // Accepts clients until the server socket is closed.
    serverThread = new Thread(() -> {
      try {
        while (!serverSocket.isClosed()) {
            final Socket socket = serverSocket.accept();
            //makes a connectionThread and registers the newly created connectionthread as clientconnector as well
            try {
              newSocketThread(socket);
            } catch (final IOException e) {
              // This client is gone already; its socket is closed and later clients are still accepted.
              e.printStackTrace();
              socket.close();
            }
        } 
      } catch (final SocketException ex) {
          // Closing the socket in close makes accept fail with "Socket closed", which ends the
          // loop quietly. Other socket errors are printed.
          if (!ex.getMessage().equals("Socket closed")) {
              ex.printStackTrace();
          }
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }, "Server:Acceptor");
  }
  
  /**
   * Startet den Server Thread und
   * nimmt Verbindungen an.
   */
  public void start() {
    try {
      serverSocket.bind(new InetSocketAddress(port));
      serverThread.start();
    } catch (final IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Erstellt einen Socket Thread und startet diesen.
   * @param socket der Socket
   */
  private void newSocketThread(final Socket socket) throws IOException {
    PlayerThread thread = null;
    int id = 0;
    connectorLock.lock();
    try {
      // Ids are list indices counting from 0. Entries are never removed, so ids are never reused.
      id = clientConnectors.size();
      ClientConnector logging = getLogger(id);
      thread = new PlayerThread(id, this, socket, serverEventQueue, logging );
      addClientConnector(thread);
    } finally {
      connectorLock.unlock();
    }
    // The id is sent before NewObserver is queued. The put blocks until polled, so no further
    // client is accepted until then.
    thread.sendId(id);
    try {
      serverEventQueue.put(new NewObserver(id));
    } catch (final InterruptedException e) {
      throw new IllegalStateException("Benutzen Sie keine Interrupts!", e);
    }
    thread.start();
  }
  /**
   * @return The logger of the client connector
   */
  protected ClientConnector getLogger(final int id) {
    // This class has no logger. Subclasses may return one per client id.
    return null;
  }
  /**
   * Add the given event connector to the clientConnectors list.
   */
  private final void addClientConnector(final PlayerThread thread) {
    connectorLock.lock();
    try {
      clientConnectors.add(thread);
      // Grows isActive to match the list; the new client starts inactive.
      isActive = Arrays.copyOf(isActive, clientConnectors.size());
      isActive[clientConnectors.size() - 1] = false;
    } finally {
      connectorLock.unlock();
    }
  }
  
  /**
   * Get a Command from this server. This will wait until a client sends
   * a message. 
   * @return the next command sent by a client
   */
  public Command pollNextCommand() {
      // After close, this always returns Timeout(-1) without waiting.
      if (isClosed.get()) {
          return new Timeout(-1);
      }
    try {
       //if there is no event within three minutes a timeout command is returned
      isWaiting.set(true);
      // Waits at most three minutes; no command then yields Timeout(-1).
      final Command cmd = serverEventQueue.poll(3, TimeUnit.MINUTES);
      isWaiting.set(false);
      if (null == cmd) {
        return new Timeout(-1);
      } else if (NewObserver.ID == cmd.getId()) {
          // Under the lock, so the write is not lost to an isActive array being replaced.
          connectorLock.lock();
          try {
            isActive[cmd.getPlayerId()] = true;
          } finally {
            connectorLock.unlock();
          }
      }
      return cmd;
    } catch (final InterruptedException e) {
      throw new IllegalStateException("Irgendwo wurde Thread.intenrrupt() aufgerufen, dass ist nicht erlaubt. ", e);
    }
  }
  
  /**
   * Order matters: client sockets close first, then the acceptor stops. Any waiting poller is then
   * woken with a Timeout.
   */
  @Override
  public void close() throws Exception {
    // first kill the client connections
    connectorLock.lock();
    try {
      for (final SocketThread st : clientConnectors) {
        st.closeHard();
      }
    } finally {
      connectorLock.unlock();
    }
    // second stop creating new ones
	  
    serverSocket.close();
    isClosed.set(true);
    //clear the queue and stick a timeout in it
    // A SynchronousQueue is always empty; poll takes from each client thread blocked in put.
    while (null != serverEventQueue.poll()) {
    }
    if (this.isWaiting.get()) {
      serverEventQueue.put(new Timeout(-1));
    }
    
  }
  
  /**
   * Gibt den Client Pfosten mit der entsprechenden clientId zurück.
   * @param playerId Eine fortlaufende Nummer beginnend von 0 bis (Anzahl verbundener Clients)-1.
   * @return Kommunikation mit den im Hintergrund laufenden Sockets
   */
  public ClientConnector toClient(final int playerId) {
    connectorLock.lock();
    try {
      // Valid ids run from 0 to the number of accepted clients minus 1.
      if (0 > playerId || playerId >= clientConnectors.size()) {
        throw new IllegalStateException("Die clientId " + playerId + " ist nicht vergeben.");
      }
      // Registered clients that are not yet activated or are deregistered are also rejected.
      if (null == clientConnectors.get(playerId) || !isActive[playerId]) {
        throw new IllegalStateException("Sie probieren an einen Client zu senden, der nicht mehr existiert.");
      }
      return clientConnectors.get(playerId);
    } finally {
      connectorLock.unlock();
    }
    
  }
  
  /**
   * @return Alle Clients
   */
  public Iterable<ClientConnector> allClients() {
    // Returns a copy of the active clients taken under the lock, so callers may iterate it freely.
    connectorLock.lock();
    try {
    return 
      clientConnectors.stream()
        .filter(pc -> pc != null && isActive[pc.getClientId()])
        .collect(Collectors.toList());
    } finally {
      connectorLock.unlock();
    }
  }
  
  /**
   * The connector stays in the list, so its id remains taken.
   */
  protected void deregister(final int playerId) {
    connectorLock.lock();
    try {
      isActive[playerId] = false;
    } finally {
      connectorLock.unlock();
    }
  }
}
