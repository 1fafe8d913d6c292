/*
 * Turns a binary stream into message objects: setInput must be called first, then read() takes a
 * four-byte type id and read(type) hands the stream to the static read method of the class with
 * that id, which consumes the rest of the message. The stream is the only state, so every call
 * continues where the previous one stopped, and a body read that fails or an unknown id leaves the
 * position out of step with message boundaries.
 */
package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.DataInput;
import java.io.IOException;

/**
 * Generiert ein Message Objekt aus dem Input Stream.
 *
 */
public class MessageReader {


    /**
     * Replaces the stream for all following reads; nothing is buffered here, so switching streams
     * in the middle of a message loses the rest of it.
     */
    protected final void setInput(final DataInput input) {
        this.input = input;
    }

    /**
     * Exposes the same stream, so reads made through it advance the position that read() continues
     * from.
     */
    protected final DataInput getInput() {
        return input;
    }

    /**
     * readInt takes four big-endian bytes: 00 00 00 14 gives 20, so MaxTrackLength.read then takes
     * one more int as maxTracks. With no input set, input is null and this throws
     * NullPointerException.
     */
    protected final Message read() throws IOException {
        final int type = input.readInt();
        return read(type);
    }
    /**
     * Null until setInput runs.
     */
    private DataInput input;

    /**
     * Entry point for a caller that has already consumed the id itself, so only the body is read
     * here.
     */
    protected final Message read(final int type) throws IOException {
        // Case labels must be distinct constants, so two message classes sharing an ID would stop
        // this switch from compiling; a new message type needs its case here, otherwise its id
        // lands in the default branch.
        switch(type) {
            case GameState.ID:
                if (Debug.isDebug()) { System.out.println("receive: GameState"); }
                return GameState.read(input);
            case SendId.ID:
                if (Debug.isDebug()) { System.out.println("receive: SendId"); }
                return SendId.read(input);
            // NewCards.read maps the kind int through TrackKind.get before reading count.
            case NewCards.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewCards"); }
                return NewCards.read(input);
            // Mission also travels inside NewMissions, whose own read checks the embedded id 3 and
            // calls Mission.read directly instead of this switch.
            case Mission.ID:
                if (Debug.isDebug()) { System.out.println("receive: Mission"); }
                return Mission.read(input);
            case NewMissions.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewMissions"); }
                return NewMissions.read(input);
            case Failure.ID:
                if (Debug.isDebug()) { System.out.println("receive: Failure"); }
                return Failure.read(input);
            case Die.ID:
                if (Debug.isDebug()) { System.out.println("receive: Die"); }
                return Die.read(input);
            case FinalPoints.ID:
                if (Debug.isDebug()) { System.out.println("receive: FinalPoints"); }
                return FinalPoints.read(input);
            case FinalMissions.ID:
                if (Debug.isDebug()) { System.out.println("receive: FinalMissions"); }
                return FinalMissions.read(input);
            case LongestTrack.ID:
                if (Debug.isDebug()) { System.out.println("receive: LongestTrack"); }
                return LongestTrack.read(input);
            case GameStart.ID:
                if (Debug.isDebug()) { System.out.println("receive: GameStart"); }
                return GameStart.read(input);
            case PlayerLeft.ID:
                if (Debug.isDebug()) { System.out.println("receive: PlayerLeft"); }
                return PlayerLeft.read(input);
            case NewPlayer.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewPlayer"); }
                return NewPlayer.read(input);
            case TookMissions.ID:
                if (Debug.isDebug()) { System.out.println("receive: TookMissions"); }
                return TookMissions.read(input);
            case TrackBuilt.ID:
                if (Debug.isDebug()) { System.out.println("receive: TrackBuilt"); }
                return TrackBuilt.read(input);
            case TunnelBuilt.ID:
                if (Debug.isDebug()) { System.out.println("receive: TunnelBuilt"); }
                return TunnelBuilt.read(input);
            case TunnelNotBuilt.ID:
                if (Debug.isDebug()) { System.out.println("receive: TunnelNotBuilt"); }
                return TunnelNotBuilt.read(input);
            case NewOpenCard.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewOpenCard"); }
                return NewOpenCard.read(input);
            case TookCard.ID:
                if (Debug.isDebug()) { System.out.println("receive: TookCard"); }
                return TookCard.read(input);
            case TookSecretCard.ID:
                if (Debug.isDebug()) { System.out.println("receive: TookSecretCard"); }
                return TookSecretCard.read(input);
            // MaxTrackLength.read takes a single int; its constructor is protected, so code
            // outside the package gets instances from this path.
            case MaxTrackLength.ID:
                if (Debug.isDebug()) { System.out.println("receive: MaxTrackLength"); }
                return MaxTrackLength.read(input);
            case NewTrack.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewTrack"); }
                return NewTrack.read(input);
            case NewCity.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewCity"); }
                return NewCity.read(input);
            case Winner.ID:
                if (Debug.isDebug()) { System.out.println("receive: Winner"); }
                return Winner.read(input);
            case AdditionalCost.ID:
                if (Debug.isDebug()) { System.out.println("receive: AdditionalCost"); }
                return AdditionalCost.read(input);
            case Register.ID:
                if (Debug.isDebug()) { System.out.println("receive: Register"); }
                return Register.read(input);
            case Leave.ID:
                if (Debug.isDebug()) { System.out.println("receive: Leave"); }
                return Leave.read(input);
            case GetMissions.ID:
                if (Debug.isDebug()) { System.out.println("receive: GetMissions"); }
                return GetMissions.read(input);
            case ReturnMissions.ID:
                if (Debug.isDebug()) { System.out.println("receive: ReturnMissions"); }
                return ReturnMissions.read(input);
            case BuildTrack.ID:
                if (Debug.isDebug()) { System.out.println("receive: BuildTrack"); }
                return BuildTrack.read(input);
            case PayTunnel.ID:
                if (Debug.isDebug()) { System.out.println("receive: PayTunnel"); }
                return PayTunnel.read(input);
            case TakeCard.ID:
                if (Debug.isDebug()) { System.out.println("receive: TakeCard"); }
                return TakeCard.read(input);
            case TakeSecretCard.ID:
                if (Debug.isDebug()) { System.out.println("receive: TakeSecretCard"); }
                return TakeSecretCard.read(input);
            case NewObserver.ID:
                if (Debug.isDebug()) { System.out.println("receive: NewObserver"); }
                return NewObserver.read(input);
            case Timeout.ID:
                if (Debug.isDebug()) { System.out.println("receive: Timeout"); }
                return Timeout.read(input);
            // The id has already been consumed while the unknown body has not, so the stream
            // cannot be resynchronised after this exception.
            default:
                throw new IllegalStateException("Unbekannter Nachrichtentyp: "
                        + type + ". Das ist ein Fehler in der "
                        + "Kommunikationsbibliothek, bitte informieren Sie Ihren Tutor.");
        }
    }
}
