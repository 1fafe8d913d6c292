/*
 * Wraps another FlushableDataOutput and prints every call and its argument to standard output
 * before forwarding the same call to the wrapped output. Each method logs first and delegates
 * second, so a log line still appears when the wrapped write then throws. Only writeInt also
 * prints the id of the calling thread.
 */
package de.milanix.sopra.internal;

import java.io.IOException;
import java.util.Arrays;

public class LoggingDataOutput implements FlushableDataOutput {
	
	/**
	 * Receives every call unchanged; this class adds no buffering or state of its own.
	 */
	private final FlushableDataOutput inner;

	public LoggingDataOutput(final FlushableDataOutput inner) {
		this.inner = inner;
	}

	@Override
	public final void write(final int b) throws IOException {
		System.out.println("write: " + b);
		inner.write(b);
	}

	@Override
	public final void write(final byte[] b) throws IOException {
		System.out.println("write: " + Arrays.toString(b));
		inner.write(b);
	}

	@Override
	public final void write(final byte[] b, final int off, final int len) throws IOException {
		// Only the forwarded slice is printed: off 2 and len 3 show b[2], b[3] and b[4]. A
		// negative len makes copyOfRange throw before the wrapped write runs.
		System.out.println("write: " + Arrays.toString(Arrays.copyOfRange(b, off, off + len)));
		inner.write(b, off, len);
	}

	@Override
	public final void writeBoolean(final boolean v) throws IOException {
		System.out.println("write: " + v);
		inner.writeBoolean(v);
	}

	@Override
	public final void writeByte(final int v) throws IOException {
		System.out.println("writeByte: " + v);
		inner.writeByte(v);
	}

	@Override
	public final void writeShort(final int v) throws IOException {
		System.out.println("writeShort: " + v);
		inner.writeShort(v);
	}

	@Override
	public final void writeChar(final int v) throws IOException {
		System.out.println("writeChar: " + v);
		inner.writeChar(v);
	}

	@Override
	public final void writeInt(final int v) throws IOException {
		// The thread id helps tell apart ints written from different threads.
		System.out.println("writeInt (" + Thread.currentThread().getId() + "): " + v);
		inner.writeInt(v);
	}

	@Override
	public final void writeLong(final long v) throws IOException {
		System.out.println("writeLong: " + v);
		inner.writeLong(v);
	}

	@Override
	public final void writeFloat(final float v) throws IOException {
		System.out.println("writeFloat: " + v);
		inner.writeFloat(v);
	}

	@Override
	public final void writeDouble(final double v) throws IOException {
		System.out.println("writeDouble: " + v);
		inner.writeDouble(v);
	}

	@Override
	public final void writeBytes(final String s) throws IOException {
		System.out.println("writeBytes: " + s);
		inner.writeBytes(s);
	}

	@Override
	public final void writeChars(final String s) throws IOException {
		System.out.println("writeChars: " + s);
		inner.writeChars(s);
	}

	@Override
	public final void writeUTF(final String s) throws IOException {
		System.out.println("writeUTF: " + s);
		inner.writeUTF(s);
	}

	@Override
	public final void flush() throws IOException {
		// Flushing is logged too, so the output shows where each batch of writes was pushed
		// through.
		System.out.println("flush");
		inner.flush();
	}

}
