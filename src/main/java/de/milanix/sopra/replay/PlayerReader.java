package de.milanix.sopra.replay;

import de.milanix.sopra.Die;
import de.milanix.sopra.PlayerLeft;
import de.milanix.sopra.PlayerWrapper;
import de.milanix.sopra.internal.Message;
import de.milanix.sopra.internal.MessageWrapper;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads events from one player on its own thread and puts each one, tagged with that player's id,
 * into a shared queue. The loop stops after forwarding a Die event or a PlayerLeft for this player
 * itself, after an IOException, or after close.
 */
public class PlayerReader extends Thread {
	
	private final PlayerWrapper player;
	private final BlockingQueue<MessageWrapper> messageQueue;
	private final AtomicBoolean running = new AtomicBoolean(true);

	public PlayerReader(PlayerWrapper player, BlockingQueue<MessageWrapper> messageQueue) {
		this.player = player;
		this.messageQueue = messageQueue;
	}

	@Override
	public void run() {
		while (running.get()) {
			Message ev = null;
			try {
				ev = player.pollNextEvent();
				if (ev instanceof PlayerLeft) {
					PlayerLeft pl = (PlayerLeft) ev;
					// A PlayerLeft about some other player is forwarded without stopping this
					// reader.
					if (player.getPlayerId() == pl.getPlayerId()) {
						running.set(false);
					}
				} else if (ev instanceof Die) {
					running.set(false);
				}
				// The event that ends the loop is still enqueued before the loop exits.
				messageQueue.put(new MessageWrapper(ev, player.getPlayerId()));
			} catch (IOException e) {
				e.printStackTrace();
				running.set(false);
			} catch (InterruptedException e) {
				// The loop only re-checks running here, so an interrupt from close ends it, but a
				// stray interrupt does not.
				e.printStackTrace();
			}
		}
	}

	public void close() {
		running.set(false);
		// running is cleared before interrupt, so a thread woken from a blocking put sees false
		// and exits.
		interrupt();
	}
	
}
