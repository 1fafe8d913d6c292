/*
 * Sends game commands to the server, each stamped with the playerId assigned during construction.
 * Every method writes one message and flushes it at once. Being synchronized on the instance keeps
 * two threads from mixing the bytes of their messages, while reading uses a separate lock.
 */
package de.milanix.sopra;

import java.io.IOException;

/**
 * Sendet Nachrichten für registrieren, bauen etc.
 */
public class Player extends Observer {
    public Player(String host, int port) throws IOException {
        super(host, port);
    }

    public final synchronized void register(String myName) throws IOException{
        Register.write(this.output,this.playerId,myName);
        this.output.flush();
    }

    public final synchronized void getMissions() throws IOException{
        GetMissions.write(this.output,this.playerId);
        this.output.flush();
    }

    public final synchronized void returnMissions(Mission[] missions) throws IOException{
        ReturnMissions.write(this.output,this.playerId,missions);
        this.output.flush();
    }

    /**
     * The kind must not be null, since BuildTrack.write is given it as it stands.
     */
    public final synchronized void buildTrack(short trackId, TrackKind kind, int locomotives) throws IOException{
        BuildTrack.write(this.output,this.playerId,trackId,kind,locomotives);
        this.output.flush();
    }

    public final synchronized void payTunnel(int locomotives) throws IOException{
        PayTunnel.write(this.output,this.playerId,locomotives);
        this.output.flush();
    }

    public final synchronized void takeCard(TrackKind kind) throws IOException{
        TakeCard.write(this.output,this.playerId,kind);
        this.output.flush();
    }

    public final synchronized void takeSecretCard() throws IOException{
        TakeSecretCard.write(this.output,this.playerId);
        this.output.flush();
    }
}
