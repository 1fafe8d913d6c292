/*
 * Checks how InGameStrategy and MapLoadingStrategy match one received event against a list of
 * expected events. A match is removed from the list, and a mismatch throws DiffException and is
 * counted. Each test builds its backlog with backlog and to, feeds received events to checkBacklog
 * and reads errorCount from a DevNullLogger, which discards output but still counts errors. JUnit
 * creates a new instance per test method, so each test's listener starts at zero errors.
 */
package de.milanix.sopra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.milanix.sopra.internal.MessageWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Die Regeln, nach denen die Strategien empfangene Events mit den erwarteten vergleichen.
 */
class CompareStrategyTest {

  private final CompareListener listener = new DevNullLogger();

  private static List<MessageWrapper> backlog(final MessageWrapper... expected) {
    // The list must be mutable because checkBacklog removes matched entries from it, and List.of
    // alone is immutable.
    return new ArrayList<>(List.of(expected));
  }

  private static MessageWrapper to(final int player, final de.milanix.sopra.internal.Message event) {
    return new MessageWrapper(event, player);
  }

  @Test
  void inGameOrderMattersExceptForUnorderedEvents() throws Exception {
    final CompareStrategy strategy = new InGameStrategy(listener);
    final List<MessageWrapper> expected = backlog(to(0, new NewPlayer(0, "Ada")),
        to(0, new NewPlayer(1, "Bob")), to(0, new GameStart()), to(0, new Failure("x")));

    // Bob's NewPlayer is expected to match even though Ada's comes first in the backlog, and Ada's
    // then matches too, with no error.
    strategy.checkBacklog(expected, to(0, new NewPlayer(1, "Bob")));
    strategy.checkBacklog(expected, to(0, new NewPlayer(0, "Ada")));
    assertEquals(0, listener.errorCount());

    // GameStart is now first in the backlog, so a Failure further back is a mismatch: the call
    // throws and the count becomes 1.
    assertThrows(DiffException.class, () -> strategy.checkBacklog(expected, to(0, new Failure("x"))));
    assertEquals(1, listener.errorCount());
  }

  @Test
  void eventForAnotherPlayerIsAMismatch() {
    final CompareStrategy strategy = new InGameStrategy(listener);
    final List<MessageWrapper> expected = backlog(to(1, new GameStart()));
    // The same event addressed to another player id does not match, and the backlog keeps its
    // single entry.
    assertThrows(DiffException.class, () -> strategy.checkBacklog(expected, to(0, new GameStart())));
    assertEquals(1, listener.errorCount());
    assertEquals(1, expected.size());
  }

  @Test
  void mapLoadingTakesCitiesInAnyOrderAndDieDropsThePlayersRest() throws Exception {
    final CompareStrategy strategy = new MapLoadingStrategy(listener);
    final List<MessageWrapper> expected = backlog(to(0, new NewCity((short) 0, "A", 1, 1)),
        to(0, new NewCity((short) 1, "B", 2, 2)), to(0, new GameStart()), to(0, new Die("aus")),
        to(1, new GameStart()));

    strategy.checkBacklog(expected, to(0, new NewCity((short) 1, "B", 2, 2)));
    // Die matches although its text differs. It also removes player 0's remaining entries: of 5
    // entries, B went first, then A, GameStart and Die go, which leaves only player 1's GameStart.
    strategy.checkBacklog(expected, to(0, new Die("anders")));
    assertEquals(0, listener.errorCount());
    assertEquals(1, expected.size());
    assertEquals(1, expected.get(0).getPlayerId());

    // City A went out with player 0's rest, so sending it to player 1 meets only GameStart and
    // fails.
    assertThrows(DiffException.class,
        () -> strategy.checkBacklog(expected, to(1, new NewCity((short) 0, "A", 1, 1))));
  }
}
