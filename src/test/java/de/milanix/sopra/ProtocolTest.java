/*
 * For every message type, checks that writeMe writes the same bytes as the static write and that
 * MessageReader reads them back to an equal message with the same hash and id. It also checks that
 * printMe matches the static print, and that compare throws ComparisonException and equals fails
 * against a differing message. equalMessagesHashAlike checks that messages ignoring mission order
 * or Die/Failure text still keep equal hashes for equal objects.
 */
package de.milanix.sopra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.milanix.sopra.internal.ComparisonException;
import de.milanix.sopra.internal.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Jede Nachricht schreibt, liest, druckt und vergleicht sich selbst.
 */
class ProtocolTest {

  /**
   * With these two interfaces, lambdas and method references such as GameStart::write can stand
   * for a static write or print call with fixed arguments.
   */
  interface Write {
    void to(DataOutput out) throws IOException;
  }

  interface Print {
    void to(Appendable log) throws IOException;
  }

  /**
   * Runs the writer against an in-memory DataOutputStream and returns every byte it wrote.
   */
  private static byte[] bytes(final Write write) throws IOException {
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    write.to(new DataOutputStream(buffer));
    return buffer.toByteArray();
  }

  private static Message readBack(final byte[] data) throws IOException {
    // The reader gets its stream through setInput before read, and read decodes one message from
    // the start of data.
    final MessageReader reader = new MessageReader();
    reader.setInput(new DataInputStream(new ByteArrayInputStream(data)));
    return reader.read();
  }

  /**
   * Schreibt die Nachricht, liest sie zurück und vergleicht sie; other unterscheidet sich in einem
   * Feld und muss abgelehnt werden.
   */
  private static void check(final Message message, final Write write, final Print print,
      final Message other) throws Exception {
    // The bytes from writeMe are the reference, and the static write must produce exactly the same
    // bytes; the class name names the failing case.
    final byte[] data = bytes(message::writeMe);
    assertArrayEquals(bytes(write), data, message.getClass().getSimpleName());
    final Message read = readBack(data);
    // compare on the read copy must not throw, and equals, hashCode and getId must agree with the
    // original too.
    read.compare(message);
    assertEquals(message, read);
    assertEquals(message.hashCode(), read.hashCode(), message.getClass().getSimpleName());
    assertEquals(message.getId(), read.getId());

    final StringBuilder printed = new StringBuilder();
    message.printMe(printed);
    final StringBuilder printedStatic = new StringBuilder();
    print.to(printedStatic);
    assertEquals(printedStatic.toString(), printed.toString());

    // other differs in one field, or is another type (Die against Failure, GameStart against
    // GameState), so compare must throw and equals must fail.
    assertThrows(ComparisonException.class, () -> message.compare(other));
    assertNotEquals(message, other);
  }

  @Test
  void everyMessageRoundTrips() throws Exception {
    final TrackKind red = TrackKind.RED;
    final Mission m1 = new Mission((short) 1, (short) 2, 7);
    final Mission m2 = new Mission((short) 3, (short) 0, 12);
    final Mission[] ms = {m1, m2};
    // other holds only m1, so it differs from ms in length.
    final Mission[] other = {m1};

    check(new AdditionalCost(3), o -> AdditionalCost.write(o, 3), l -> AdditionalCost.print(l, 3), new AdditionalCost(4));
    check(new BuildTrack(1, (short) 5, red, 2), o -> BuildTrack.write(o, 1, (short) 5, red, 2),
        l -> BuildTrack.print(l, 1, (short) 5, red, 2), new BuildTrack(1, (short) 5, red, 3));
    // Die and Failure with the same text serve as each other's counterpart, so the type alone must
    // make them differ.
    check(new Die("Ende"), o -> Die.write(o, "Ende"), l -> Die.print(l, "Ende"), new Failure("Ende"));
    check(new Failure("nein"), o -> Failure.write(o, "nein"), l -> Failure.print(l, "nein"), new Die("nein"));
    // The counterpart swaps the two arrays, so each array's position must matter even though
    // mission order within an array does not.
    check(new FinalMissions(1, ms, other), o -> FinalMissions.write(o, 1, ms, other),
        l -> FinalMissions.print(l, 1, ms, other), new FinalMissions(1, other, ms));
    check(new FinalPoints(1, 40), o -> FinalPoints.write(o, 1, 40), l -> FinalPoints.print(l, 1, 40), new FinalPoints(1, 41));
    // GameStart has no fields, so the static write and print fit directly as method references.
    check(new GameStart(), GameStart::write, GameStart::print, new GameState(2));
    check(new GameState(2), o -> GameState.write(o, 2), l -> GameState.print(l, 2), new GameState(3));
    check(new GetMissions(1), o -> GetMissions.write(o, 1), l -> GetMissions.print(l, 1), new GetMissions(0));
    check(new Leave(1), o -> Leave.write(o, 1), l -> Leave.print(l, 1), new Leave(0));
    check(new LongestTrack(1, 9), o -> LongestTrack.write(o, 1, 9), l -> LongestTrack.print(l, 1, 9), new LongestTrack(0, 9));
    check(new MaxTrackLength(6), o -> MaxTrackLength.write(o, 6), l -> MaxTrackLength.print(l, 6), new MaxTrackLength(5));
    check(m1, o -> Mission.write(o, (short) 1, (short) 2, 7), l -> Mission.print(l, (short) 1, (short) 2, 7), m2);
    // Only the card kind differs, RED against ALL.
    check(new NewCards(red, 2), o -> NewCards.write(o, red, 2), l -> NewCards.print(l, red, 2), new NewCards(TrackKind.ALL, 2));
    check(new NewCity((short) 0, "Rom", 4, 5), o -> NewCity.write(o, (short) 0, "Rom", 4, 5),
        l -> NewCity.print(l, (short) 0, "Rom", 4, 5), new NewCity((short) 0, "Rom", 4, 6));
    check(new NewMissions(ms), o -> NewMissions.write(o, ms), l -> NewMissions.print(l, ms), new NewMissions(other));
    check(new NewObserver(2), o -> NewObserver.write(o, 2), l -> NewObserver.print(l, 2), new NewObserver(1));
    check(new NewOpenCard(red), o -> NewOpenCard.write(o, red), l -> NewOpenCard.print(l, red), new NewOpenCard(TrackKind.BLUE));
    check(new NewPlayer(1, "Ada"), o -> NewPlayer.write(o, 1, "Ada"), l -> NewPlayer.print(l, 1, "Ada"), new NewPlayer(1, "Bob"));
    check(new NewTrack((short) 4, (short) 1, (short) 2, 3, red, true),
        o -> NewTrack.write(o, (short) 4, (short) 1, (short) 2, 3, red, true),
        l -> NewTrack.print(l, (short) 4, (short) 1, (short) 2, 3, red, true),
        new NewTrack((short) 4, (short) 1, (short) 2, 3, red, false));
    check(new PayTunnel(1, 2), o -> PayTunnel.write(o, 1, 2), l -> PayTunnel.print(l, 1, 2), new PayTunnel(1, 1));
    check(new PlayerLeft(1), o -> PlayerLeft.write(o, 1), l -> PlayerLeft.print(l, 1), new PlayerLeft(2));
    check(new Register(1, "Ada"), o -> Register.write(o, 1, "Ada"), l -> Register.print(l, 1, "Ada"), new Register(1, "Bob"));
    check(new ReturnMissions(1, ms), o -> ReturnMissions.write(o, 1, ms), l -> ReturnMissions.print(l, 1, ms),
        new ReturnMissions(1, other));
    check(new SendId(3), o -> SendId.write(o, 3), l -> SendId.print(l, 3), new SendId(4));
    check(new TakeCard(1, red), o -> TakeCard.write(o, 1, red), l -> TakeCard.print(l, 1, red), new TakeCard(1, TrackKind.ALL));
    check(new TakeSecretCard(1), o -> TakeSecretCard.write(o, 1), l -> TakeSecretCard.print(l, 1), new TakeSecretCard(0));
    check(new Timeout(1), o -> Timeout.write(o, 1), l -> Timeout.print(l, 1), new Timeout(-1));
    check(new TookCard(1, red), o -> TookCard.write(o, 1, red), l -> TookCard.print(l, 1, red), new TookCard(0, red));
    // Only the sign of the second value differs, so a negative value must survive the round trip
    // unchanged.
    check(new TookMissions(1, -2), o -> TookMissions.write(o, 1, -2), l -> TookMissions.print(l, 1, -2), new TookMissions(1, 2));
    check(new TookSecretCard(1), o -> TookSecretCard.write(o, 1), l -> TookSecretCard.print(l, 1), new TookSecretCard(0));
    check(new TrackBuilt(1, (short) 5, red, 2), o -> TrackBuilt.write(o, 1, (short) 5, red, 2),
        l -> TrackBuilt.print(l, 1, (short) 5, red, 2), new TrackBuilt(1, (short) 6, red, 2));
    check(new TunnelBuilt(1, (short) 5, 2, red, 1), o -> TunnelBuilt.write(o, 1, (short) 5, 2, red, 1),
        l -> TunnelBuilt.print(l, 1, (short) 5, 2, red, 1), new TunnelBuilt(1, (short) 5, 3, red, 1));
    check(new TunnelNotBuilt(1, (short) 5), o -> TunnelNotBuilt.write(o, 1, (short) 5),
        l -> TunnelNotBuilt.print(l, 1, (short) 5), new TunnelNotBuilt(1, (short) 6));
    check(new Winner(1), o -> Winner.write(o, 1), l -> Winner.print(l, 1), new Winner(2));
  }

  /**
   * Was equals gleich nennt, hat denselben Hash: Missionen in anderer Reihenfolge, Texte von Die
   * und Failure.
   */
  @Test
  void equalMessagesHashAlike() {
    final Mission m1 = new Mission((short) 1, (short) 2, 7);
    final Mission m2 = new Mission((short) 3, (short) 0, 12);
    final Mission[] ms = {m1, m2};
    // reversed holds the same two missions in the opposite order.
    final Mission[] reversed = {m2, m1};
    // NewMissions and FinalMissions treat mission order as insignificant, and Die and Failure
    // their text, so hashCode must ignore the same things.
    final Message[][] pairs = {{new NewMissions(ms), new NewMissions(reversed)},
        {new FinalMissions(1, ms, reversed), new FinalMissions(1, reversed, ms)},
        {new Die("Ende"), new Die("aus")}, {new Failure("nein"), new Failure("falsch")}};
    for (final Message[] pair : pairs) {
      assertEquals(pair[0], pair[1]);
      // The class name in the message shows which pair broke the contract.
      assertEquals(pair[0].hashCode(), pair[1].hashCode(), pair[0].getClass().getSimpleName());
    }
  }
}
