/*
 * Defines a protocol message: an id, binary and text output, and a comparison that throws on a
 * mismatch.
 */
package de.milanix.sopra.internal;

import java.io.DataOutput;
import java.io.IOException;

public interface Message {
	
	public int getId();
	
	public void writeMe(DataOutput output) throws IOException;
	
	public void printMe(Appendable log) throws IOException;
	
	public void compare(Message other) throws ComparisonException;
	
}
