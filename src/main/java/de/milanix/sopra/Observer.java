/*
 * Opens a TCP connection to the server, wraps its streams (in logging versions when deep debug is
 * on) and reads the assigned playerId while being constructed. pollNextEvent reads one message
 * type int, lets the inherited read(type) decode the rest, and closes the socket on a Die or on a
 * PlayerLeft naming this client. close() sends Leave and then keeps polling until one of those
 * events has closed the socket.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.BufferedDataOutput;
import de.milanix.sopra.internal.FlushableDataOutput;
import de.milanix.sopra.internal.LoggingDataInput;
import de.milanix.sopra.internal.LoggingDataOutput;
import de.milanix.sopra.internal.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Enthält den Input-Reader (geerbt von MessageReader), 
 * schließt Sockets und liest Nachrichten über pollNextEvent()
 */
public class Observer extends MessageReader implements AutoCloseable {
    
    /**
     * Socket für TCP-Verbindung
     */
    private final Socket socket;
    // playerId, die der Server zugeteilt hat
    protected final int playerId;
    /**
     * Reentrant so close() can hold it while calling pollNextEvent, which locks it again; it keeps
     * a second reader from splitting one message's bytes.
     */
    private final Lock isReading = new ReentrantLock();
    /**
     * Buffered, so every sending method flushes right after writing or the bytes stay unsent.
     */
    protected final FlushableDataOutput output;


    protected Observer(final String host, final int port) throws IOException {
        this.socket = new Socket(host,port);
        if(Debug.isDeepDebug()){
            this.setInput(new LoggingDataInput(new DataInputStream(socket.getInputStream())));
            this.output = new LoggingDataOutput(new BufferedDataOutput(socket.getOutputStream()));
        }else{
            this.setInput(new DataInputStream(socket.getInputStream()));
            this.output = new BufferedDataOutput(socket.getOutputStream());
        }

        // Handshake: the server's first int must be SendId.ID, followed by the assigned playerId.
        // Anything else aborts construction and closes the socket.
        try {
            if(SendId.ID == this.getInput().readInt()) {
                this.playerId = this.getInput().readInt();
            } else{
                throw new IllegalStateException("Der Server hat Ihnen keine Id zugeteilt. Das ist ein Fehler in der " +
                "Kommunikationsbibliothek. Bitte kontaktieren Sie Ihren Tutor.");
            }
        } catch (final IOException | RuntimeException e) {
            this.socket.close();
            throw e;
        }
    }

    /**
     * Sendet Leave()-Nachricht
     */
    private void leave() throws IOException{
        Leave.write(output,this.getPlayerId());
        this.output.flush();
    }
    public Message pollNextEvent() throws IOException {
        this.isReading.lock();
        try{
            // The type and the fields that read(type) then consumes must come from the same
            // message, which is why both reads happen under the lock.
            final int type= this.getInput().readInt();
            if(type == PlayerLeft.ID){
                final PlayerLeft pl = (PlayerLeft) read(type);
            
                // A PlayerLeft for another player is only returned; with playerId 3, only
                // PlayerLeft(3) closes this socket.
                if(pl.getPlayerId() == this.playerId){
                    this.socket.close();
                }

                return pl;
            } 
            if(type == Die.ID){
                final Die die = (Die) read(type);

                // Die closes the socket whatever player it concerns.
                this.socket.close();
                return die;
            }
        
            return read(type);
        }finally{
            this.isReading.unlock();
        }
        
    }
    public int getPlayerId() {
        return this.playerId;
    }

    protected void send(Message message) throws IOException {
        message.writeMe(this.output);
        this.output.flush();
    }
    @Override
    public void close() throws Exception {
        // Leave must go out first, since the draining loop below ends only when the server answers
        // with an event that closes the socket.
        this.leave();
        this.isReading.lock();

        try{
            while(!this.socket.isClosed()) {
                this.pollNextEvent();
            }
        }finally{
            this.isReading.unlock();
            // Also when the server ends the connection without a closing event.
            this.socket.close();
        }
    }

    /**
     * Ob der Socket noch offen ist
     */
    public boolean isConnected(){
        // Turns false after this client's own PlayerLeft, a Die, or close().
        return !this.socket.isClosed();
    }
}
