/*
 * Decides for each incoming message whether it must match the expected backlog in order or may
 * match anywhere in it, and reports it to the log writer as unexpected if no match is found.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.MessageWrapper;

import java.io.IOException;
import java.util.List;

public class InGameStrategy extends CompareStrategy {

  public InGameStrategy(CompareListener logWriter) {
    super(logWriter);
  }

  @Override
  public void checkBacklog(List<MessageWrapper> expectedBacklog, MessageWrapper message)
      throws IOException, DiffException {
    boolean found = false;
    // The choice hangs on the wrapped message's ID, so any further event that may arrive in any
    // order needs its own case here.
    switch (message.getWrapped().getId()) {
      // bei diesen Events wird die Reihenfolge nicht geprüft
      case NewCards.ID:
      case FinalPoints.ID:
      case FinalMissions.ID:
      case LongestTrack.ID:
      case NewPlayer.ID:
      case TookSecretCard.ID:
        found = compareUnordered(expectedBacklog, message);
        break;
      default:
        found = compareOrdered(expectedBacklog, message);
    }
    if (!found) {
      getLogWriter().unexpected(message);
    }
  }
}
