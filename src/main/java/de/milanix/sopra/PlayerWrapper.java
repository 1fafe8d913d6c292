/*
 * Wraps one Player connection and keeps a counter shared with other wrappers in step with
 * registrations: each Register sent through it adds one, and close subtracts at most one. Every
 * other call passes straight to the Player.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerWrapper {
    private boolean isRegistered = false;
    /**
     * The counter is passed in, so every wrapper built with the same AtomicInteger adds to and
     * subtracts from one total.
     */
    private final AtomicInteger registered;
    private final Player player;

    public PlayerWrapper(AtomicInteger registered, Player player) {
        this.registered = registered;
        this.player = player;
    }

    public PlayerWrapper(String host, int port, AtomicInteger registered) throws IOException {
        this(registered, new Player(host, port));
    }

    public void send(Command cmd) throws IOException {
        player.send(cmd);
        // Counting happens only after player.send returns, so a throwing send leaves the count
        // unchanged; each further Register adds one again.
        if (cmd instanceof Register) {
            this.isRegistered = true;
            this.registered.getAndIncrement();
        }
    }

    public int getPlayerId() {
        return player.getPlayerId();
    }

    public void close() throws Exception {
        player.close();
        // The flag makes a second close, or closing a wrapper that never registered, leave the
        // count alone; if player.close throws, the count is not lowered.
        if (this.isRegistered) {
            this.registered.getAndDecrement();
            this.isRegistered = false;
        }
    }

    public boolean isConnected() {
        return player.isConnected();
    }

    public Message pollNextEvent() throws IOException {
        return player.pollNextEvent();
    }
}
