package de.milanix.sopra;

/**
 * Strategy for the phase before all players are registered; it behaves
 * like the InGameStrategy.
 *
 */
public class PreGameStrategy extends InGameStrategy {

    /**
     * Passes the listener on; Replay recognises this phase by its type.
     */
    public PreGameStrategy(CompareListener logWriter) {
        super(logWriter);
    }

}
