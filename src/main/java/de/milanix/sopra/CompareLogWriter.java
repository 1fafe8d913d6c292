/*
 * Gathers the comparison log text in memory and packs it into a tar archive at the given path.
 * Text arrives through the Appendable methods, fed by the inherited logging methods; endLog adds a
 * pass or fail line, stores the text as the entry "logfile" and adds the server output file as
 * "serverlog". serverProcess points the server's output at that same file. close ends a still-open
 * log, adds the server output file once more and finishes the archive, so appends must come before
 * endLog, which drops the buffer.
 */
package de.milanix.sopra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

/**
 * Log -> Sopravergleichlog-Tar-File.
 */
public class CompareLogWriter extends CompareListener {

	/**
	 * Ort, in das geschrieben wird.
	 */
	private final File studentTar;

	/**
	 * Das TarArchive Output Stream.
	 */
	private final TarArchiveOutputStream archive;

	/**
	 * Hier wird das Logfile zusammengebaut.
	 */
	private StringBuilder logfile;

	/**
	 * Wurde schon geschlossen.
	 */
	private boolean closed = false;

	/**
	 * Constructor.
	 *
	 * @param studentTar Der Pfad der Ausgabedatei.
	 * @throws FileNotFoundException Wenn die Ausgabedatei nicht geöffnet werden kann.
	 */
	public CompareLogWriter(final File studentTar) throws FileNotFoundException {
		if (!studentTar.getParentFile().exists() && !studentTar.getParentFile().mkdirs())
			throw new IllegalStateException("Ich kann das Verzeichnis "
					+ studentTar.getParentFile().getAbsolutePath() + " nicht anlegen!");

		this.studentTar = studentTar;
		// Opening the stream here creates or truncates the target file as soon as the writer is
		// constructed.
		this.archive = new TarArchiveOutputStream(new FileOutputStream(studentTar));
		this.logfile = new StringBuilder();
	}

	@Override
	public void addFile(final File file) throws IOException {
		try {
			this.archive.putArchiveEntry(new TarArchiveEntry(file, file.getName()));
			Files.copy(file.toPath(), this.archive);
		} finally {
			// Closing the entry in finally keeps the archive consistent when the copy fails.
			this.archive.closeArchiveEntry();
		}
	}

	@Override
	public void endLog() throws IOException {
		// A null buffer means endLog already ran, so a second call writes nothing.
		if (null == this.logfile)
			return;

		if (this.errorCount() == 0) {
			this.logfile.append("\n");
			this.logfile.append("Test bestanden\n");
		} else {
			this.logfile.append("\n");
			this.logfile.append("Test schlägt fehl\n");
		}

		final byte[] text = this.logfile.toString().getBytes(Charset.forName("UTF-8"));

		final TarArchiveEntry archiveEntry = new TarArchiveEntry("logfile");
		// The size must be the UTF-8 byte count, not the char count: "Test schlägt fehl\n" is 18
		// chars but 19 bytes.
		archiveEntry.setSize(text.length);
		this.archive.putArchiveEntry(archiveEntry);
		this.archive.write(text);
		this.archive.closeArchiveEntry();

		// The server output file exists only if the server process wrote to it via serverProcess.
		if (this.getServerLog().exists()) {
			final TarArchiveEntry serverlog = new TarArchiveEntry(this.getServerLog(), "serverlog");
			this.archive.putArchiveEntry(serverlog);
			try (final FileInputStream in = new FileInputStream(this.getServerLog())) {
				IOUtils.copy(in, this.archive);
			} finally {
				this.archive.closeArchiveEntry();
			}
		}

		this.logfile = null;
	}

	@Override
	public void serverProcess(final ProcessBuilder pb) {
		// Same relative file that endLog and close read back.
		pb.redirectOutput(this.getServerLog());
	}

	@Override
	public void debug(final String message) {
		System.out.println(message);
	}

	@Override
	public void close() throws Exception {
		// The flag keeps a second close from writing entries to an already closed archive.
		if (this.closed)
			return;

		this.closed = true;
		try {
			if (null != this.logfile)
				this.endLog();
			// Here the file is added under its own name, besides the "serverlog" entry from
			// endLog.
			this.addFile(this.getServerLog());
		} finally {
			// Also when a step above fails, so the archive is finished and its file closed.
			archive.close();
		}

	}

	/**
	 * Liefert das Logfile für die Ausgaben des Servers.
	 *
	 * @return Datei
	 */
	private File getServerLog() {
		return new File(".tmpServerOutput");
	}

	@Override
	public Appendable append(final CharSequence charSequence) throws IOException {
		this.logfile.append(charSequence);
		return this;
	}

	@Override
	public Appendable append(final CharSequence charSequence, final int start, final int end) throws IOException {
		this.logfile.append(charSequence, start, end);
		return this;
	}

	@Override
	public Appendable append(final char c) throws IOException {
		this.logfile.append(c);
		return this;
	}

}
