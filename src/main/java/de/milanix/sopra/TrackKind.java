/*
 * Maps each track colour to a fixed integer code that messages write to the stream and turn back
 * into a constant when reading.
 */
package de.milanix.sopra;

/**
 * VIOLET 0.
 * WHITE 1.
 * BLUE 2.
 * YELLOW 3.
 * ORANGE 4.
 * BLACK 5.
 * RED 6.
 * GREEN 7.
 * ALL 8.
 */
public enum TrackKind {
	VIOLET(0), WHITE(1), BLUE(2), YELLOW(3), ORANGE(4), BLACK(5), RED(6), GREEN(7), ALL(8);

	private final int num;

	TrackKind(final int num) {
		this.num = num;
	}

	public final int num() {
		return num;
	}

	/**
	 * Scans values() in order; a code with no match, such as 9, throws IllegalArgumentException.
	 */
	public static TrackKind get(final int i) throws IllegalArgumentException {
		for (final TrackKind kind : values()) {
			if (i == kind.num()) {
				return kind;
			}
		}
		throw new IllegalArgumentException("There is no track kind with number " + i);
	}

}
