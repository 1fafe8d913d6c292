/*
 * Runs the server while recording the session in two files inside logdir: "binary" through a
 * DataOutputStream and "txt" as UTF-8 text. The constructor writes a header to both files. Every
 * command returned by pollNextCommand is appended to both files and flushed at once. reportRandom
 * writes only to the text log and does not flush. Its lines reach disk with the next logged
 * command or on close.
 */
package de.milanix.sopra.internal;

import de.milanix.sopra.ClientConnector;
import de.milanix.sopra.Command;
import de.milanix.sopra.Server;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggingServer extends Server implements AutoCloseable {
	
	private final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	protected final DataOutputStream binaryLog;
	protected final BufferedWriter readableLog;
	
	public LoggingServer(final int port, final File logdir, final File mapfile, final int seed, final int players) throws IOException {
		super(port);
		// An existing directory is reused. The exception is thrown only when the directory is
		// missing and mkdirs cannot create it.
		if (!logdir.exists() && !logdir.mkdirs()){
			throw new IllegalStateException("Ich kann das Verzeichnis " + logdir.getAbsolutePath() + " nicht anlegen.");
		}
		final File binLog = new File(logdir, "binary");
		final File txtLog = new File(logdir, "txt");
		
		// FileOutputStream without append mode replaces logs left in the same directory by an
		// earlier run.
		binaryLog = new DataOutputStream(new FileOutputStream(binLog));
		readableLog = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txtLog), "UTF-8"));
		final Date date = new Date();
		readableLog.write("Spieler: " + players + "\n");
		readableLog.write("Datum: " + format.format(date) + "\n");
		readableLog.write("Map-File: " + mapfile.getName() + "\n");
		readableLog.write("Seed: " + seed + "\n\n");
		
		// The binary header is int players, long epoch millis, UTF map name, int seed. Readers
		// must follow this order.
		binaryLog.writeInt(players);
		binaryLog.writeLong(date.getTime());
		binaryLog.writeUTF(mapfile.getName());
		binaryLog.writeInt(seed);
	}
	
	@Override
	public final Command pollNextCommand() {
		final Command cmd = super.pollNextCommand();
		try {
			// Passing cmd to log(Message) compiles only because Command is a Message subtype.
			log(cmd);
			return cmd;
		} catch (IOException e) {
			// The checked IOException is wrapped in an unchecked exception, because this override
			// does not declare it.
			throw new IllegalStateException("Beim Anlegen des Logs ist ein Fehler aufgetreten. ", e);
		}
	}
	
	@Override
	protected ClientConnector getLogger(final int id) {
		return new LoggingClientConnector(this, id);
	}
	
	private final void log(final Message message) throws IOException {
		// Both logs are flushed after each message, so they hold every message up to the last one
		// even if the process stops early.
		message.printMe(readableLog);
		readableLog.write("\n");
		readableLog.flush();
		
		message.writeMe(binaryLog);
		binaryLog.flush();
	}

	@Override
	public final void close() throws Exception {
		// The server is closed before the logs, so the logs stay open while it shuts down.
		super.close();
		binaryLog.close();
		readableLog.close();
	}

	public void reportRandom(final int result, final int max) throws IOException {
		readableLog.write("nextInt(");
		readableLog.write(Integer.toString(max));
		readableLog.write(") = ");
		readableLog.write(Integer.toString(result));
		readableLog.write("\n");
	}
	
}
