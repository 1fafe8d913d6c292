/*
 * Checked exception whose message states why compare found two messages different.
 */
package de.milanix.sopra.internal;

public class ComparisonException extends Exception {

    public ComparisonException(String s) {
        super(s);
    }

}
