/*
 * Starts a jar file as a separate JVM that runs a server on the fixed port from StudentServer,
 * passing the map, seed and player count. The full command line is reported to the listener. The
 * process starts only in start(), so checkTermination and isAlive need start to have run first,
 * because serverProcess is null until then.
 */
package de.milanix.sopra.replay;

import de.milanix.sopra.CompareListener;
import de.milanix.sopra.DiffException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class JarServer implements StudentServer {
	
	/**
	 * Measured in seconds; see waitFor below.
	 */
	private static final int TERM_TIMEOUT = 10;
	private final CompareListener listener;
	private final File policy;
	private final File studentJar;
	private final File mapFile;
	private final int seed;
	private final int players;
	private Process serverProcess;
	
	public JarServer(final CompareListener listener, final File policy, final File studentJar,
			final File mapfile, final int seed, final int players) {
		this.listener = listener;
		this.policy = policy;
		this.studentJar = studentJar;
		this.mapFile = mapfile;
		this.seed = seed;
		this.players = players;
	}

	public void start() throws IOException {
		
		ArrayList<String> cmd = new ArrayList<>();
		cmd.add("java");
		// With no policy file the child runs without the security manager flags.
		if (policy != null) {
			cmd.add("-Djava.security.manager");
			cmd.add("-Djava.security.policy=" + policy.getAbsolutePath());
		}
		cmd.add("-jar");
		cmd.add(studentJar.getAbsolutePath());
		cmd.add("--server");
		cmd.add(Integer.toString(port));
		cmd.add("-map");
		cmd.add(mapFile.getAbsolutePath());
		cmd.add("-s");
		cmd.add(Integer.toString(seed));
		cmd.add("-p");
		cmd.add(Integer.toString(players));
		
		listener.append("Wir starten Ihren Server mit:\n");
		for (String c : cmd) {
			listener.append(c);
			listener.append(" ");
		}
		listener.append("\n\n");
		
		final ProcessBuilder pb = new ProcessBuilder(cmd);
		// Standard error is merged into standard output, so the process produces a single stream
		// to read.
		pb.redirectErrorStream(true);
		// The listener receives the builder before pb.start(), so any changes it makes to the
		// builder apply to the launched process.
		listener.serverProcess(pb);
		
		serverProcess = pb.start();
		
		try {
			// A fixed two-second pause with no readiness check. If interrupted, the stack trace is
			// printed and start returns anyway.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getHost() {
		return "localhost";
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public void checkTermination() throws IOException, DiffException {
		try {
			// The boolean result of waitFor is ignored. The finally block checks liveness directly
			// instead. On interrupt the method returns, but finally still kills a live process and
			// reports the error.
			serverProcess.waitFor(TERM_TIMEOUT, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return;
		} finally {
			if (serverProcess.isAlive()) {
				serverProcess.destroyForcibly();
				listener.error("Der Server hat sich nicht innerhalb von "+ TERM_TIMEOUT + " Sekunden beendet.");
			}
		}
	}

	@Override
	public boolean isAlive() {
		return serverProcess.isAlive();
	}

}
