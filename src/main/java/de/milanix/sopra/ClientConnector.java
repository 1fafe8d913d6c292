package de.milanix.sopra;

import de.milanix.sopra.internal.Message;

import java.io.IOException;

/**
 * Wrapper, um die Verbindung zum Client darzustellen.
 */
public interface ClientConnector extends AutoCloseable {

	/**
	 * Liefert die ID des Clients.
	 *
	 * @return Die ID des Clients.
	 */
	public int getClientId();

	/**
	 * Verschickt ein {@link GameState}-Objekt.
	 *
	 * @param state Der Spielzustand.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void gameState(int state) throws IOException;

	/**
	 * Verschickt eine {@link SendId}-Nachricht.
	 *
	 * @param id Die neue (alte) ID des Spielers im Spiel.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void sendId(int id) throws IOException;

	/**
	 * Verschickt eine {@link NewCards}-Nachricht.
	 *
	 * @param kind Die Klasse der neuen Farbkarten.
	 * @param amount Die Anzahl der neuen Farbkarten.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newCards(TrackKind kind, int amount) throws IOException;

	/**
	 * Verschickt eine {@link Mission}-Nachricht.
	 *
	 * @param cityA ID der einen Stadt.
	 * @param cityB ID der anderen Stadt.
	 * @param reward Prämie bei Erfüllung.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void mission(short cityA, short cityB, int reward) throws IOException;

	/**
	 * Verschickt eine {@link NewMissions}-Nachricht.
	 *
	 * @param options Eine Liste von Zugauftragsoptionen.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newMissions(Mission[] options) throws IOException;

	/**
	 * Verschickt eine {@link Failure}-Nachricht.
	 *
	 * @param reason Kommentarstring.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void failure(String reason) throws IOException;

	/**
	 * Verschickt eine {@link Die}-Nachricht.
	 *
	 * @param comment Kommentarstring.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void die(String comment) throws IOException;

	/**
	 * Verschickt eine {@link FinalPoints}-Nachricht.
	 *
	 * @param playerId Die Id des Spielers.
	 * @param points Die von ihm erzielten Punkte.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void finalPoints(int playerId, int points) throws IOException;

	/**
	 * Verschickt eine {@link FinalMissions}-Nachricht.
	 *
	 * @param playerId ID des Spielers.
	 * @param completedMissions Die vom Spieler erfüllten Zugaufträge.
	 * @param failedMissions Die vom Spieler nicht erfüllten Zugaufträge.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void finalMissions(int playerId, Mission[] completedMissions, Mission[] failedMissions)
			throws IOException;

	/**
	 * Verschickt eine {@link LongestTrack}-Nachricht.
	 *
	 * @param playerId Die ID des Spielers.
	 * @param length Die Länge des von ihm besitzten Zugnetzes.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void longestTrack(int playerId, int length) throws IOException;

	/**
	 * Verschickt eine {@link GameStart}-Nachricht.
	 *
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void gameStart() throws IOException;

	/**
	 * Verschickt eine {@link PlayerLeft}-Nachricht.
	 *
	 * @param playerId ID des Spielers, der das Spiel verlassen hat.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void playerLeft(int playerId) throws IOException;

	/**
	 * Verschickt eine {@link NewPlayer}-Nachricht.
	 *
	 * @param id ID des Spielers
	 * @param name Spielername
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newPlayer(int id, String name) throws IOException;

	/**
	 * Verschickt eine {@link TookMissions}-Nachricht.
	 *
	 * @param playerId ID des Spielers, der die Zugaufträge nimmt oder
	 * zurückgibt.
	 * @param amount Die Anzahl der neuen betroffenen Zugaufträge. Bei Rückgabe
	 * negativ.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void tookMissions(int playerId, int amount) throws IOException;

	/**
	 * Verschickt eine {@link TrackBuilt}-Nachricht.
	 *
	 * @param playerId ID des Spielers
	 * @param trackId ID der Zugverbindung
	 * @param kind Zugfarbe
	 * @param locomotives Anzahl der gelegten Lokomotiven
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void trackBuilt(int playerId, short trackId, TrackKind kind, int locomotives)
			throws IOException;

	/**
	 * Verschickt eine {@link TunnelBuilt}-Nachricht.
	 *
	 * @param playerId ID des Spielers
	 * @param trackId ID der Zugverbindung
	 * @param sendCards Zahl der gelegten Farbkarten (nicht Lokomotiven)
	 * @param kind Zugfarbe
	 * @param locomotives Anzahl der gelegten Lokomotiven
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void tunnelBuilt(int playerId, short trackId, int sendCards,
			TrackKind kind, int locomotives) throws IOException;

	/**
	 * Verschickt eine {@link TunnelNotBuilt}-Nachricht.
	 *
	 * @param playerId ID des Spielers
	 * @param trackId ID der Zugverbindung
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void tunnelNotBuilt(int playerId, short trackId) throws IOException;

	/**
	 * Verschickt eine {@link NewOpenCard}-Nachricht.
	 *
	 * @param kind Zugfarbe
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newOpenCard(TrackKind kind) throws IOException;

	/**
	 * Verschickt eine {@link TookCard}-Nachricht.
	 *
	 * @param playerId ID des Spielers.
	 * @param kind Zugfarbe der gezogenen Karte.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void tookCard(int playerId, TrackKind kind) throws IOException;

	/**
	 * Verschickt eine {@link TookSecretCard}-Nachricht.
	 *
	 * @param playerId ID des Spielers.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void tookSecretCard(int playerId) throws IOException;

	/**
	 * Verschickt eine {@link MaxTrackLength}-Nachricht.
	 *
	 * @param length Länge des richtigen Streckenabschnitts.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void maxTrackLength(int length) throws IOException;

	/**
	 * Verschickt eine {@link NewTrack}-Nachricht.
	 *
	 * @param trackId ID des Tracks.
	 * @param cityAfrom ID einer Stadt, die durch das Streckenstück verbunden
	 * wird.
	 * @param cityBto ID der anderen Stadt, die durch das Streckenstück verbunden
	 * wird.
	 * @param length Anzahl der Teilstücke, aus denen dieser Abschnitt besteht.
	 * @param kind Farbe der Strecke oder wildcard bei weißem Streckenstück.
	 * @param isTunnel True genau dann, wenn der Abschnitt ein Tunnel ist.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newTrack(short trackId, short cityAfrom, short cityBto, int length,
			TrackKind kind, boolean isTunnel) throws IOException;

	/**
	 * Verschickt eine {@link NewCity}-Nachricht.
	 *
	 * @param cityId Stadt-ID.
	 * @param name Ortsname.
	 * @param x X-Koordinate des Orts.
	 * @param y Y-Koordinate des Orts.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void newCity(short cityId, String name, int x, int y) throws IOException;

	/**
	 * Verschickt eine {@link Winner}-Nachricht.
	 *
	 * @param clientId Die ID des Gewinners.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void winner(int clientId) throws IOException;

	/**
	 * Verschickt eine {@link AdditionalCost}-Nachricht.
	 *
	 * @param additionalCosts Zusätzliche Kosten für das vorherige Baggern des
	 * Tunnels.
	 * @throws IOException Wenn ein {@link IOException} auftritt.
	 */
	public void additionalCost(int additionalCosts) throws IOException;

	/**
	 * Sendet eine Nachricht an den Clienten.
	 *
	 * @param msg Die Nachricht.
	 * @throws IOException Wenn ein IO-Fehler auftritt.
	 */
	void send(Message msg) throws IOException;
}
