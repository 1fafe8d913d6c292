/*
 * Pseudo-random generator: the constructor expands one seed into 624 state words, _nextInt
 * regenerates those words whenever index is back at zero and tempers one word per call, and
 * nextInt scales that word's low 24 bits to a whole number from 0 to maximum.
 */
package de.milanix.sopra;

/**
 * Es handelt sich um eine interne Klasse, die einen Pseudo-Zufallsgenerator
 * (Mersenne Twister) realisiert. Sie sollten ihn selbst nicht direkt benutzen.
 */
public class MersenneTwister {
    public MersenneTwister(final int seed) {
        mt[0] = seed;
        for (int i = 1 ; i < mt.length ; i++) {
            // Since >> binds tighter than ^, each word comes from the previous one xored with
            // itself shifted right by 30, multiplied by the constant, plus the index.
            mt[i]=1812433253 * (mt[i-1] ^ mt[i-1] >> 30) + i;
        }
    }

    public int nextInt(final int maximum) {
        int bits = _nextInt();

        // Nur die unteren 24 Bits benutzen, um Gleitkommawerte zu erzeugen
        bits &= 0x00ffffff;

        float random = bits / 16777216.0f; // 2^24 = 16777216

        if (random < 0 || 1 < random) {
            throw new IllegalStateException(
                    "Da ist ein Fehler im Zufallsgenerator. Well done, Kim!"
            );
        }
        // Rounding lets the result reach maximum itself: with maximum 10, bits 0xffffff give
        // 0.99999994 and round to 10, while bits 0x800000 give 0.5 and yield 5.
        int randomValue = Math.round((maximum * random));

        if (Debug.isDebug()) {
            System.out.println("random(" + maximum + ") -> " + randomValue);
        }

        return randomValue;
    }


    private int _nextInt() {
        if (0 == index) {
            generateNumbers();
        }

        long y = mt[index];

        y = y ^ (y >> 11);
        y = y ^ ((y << 7) & 0x9d2c5680L);
        y = y ^ ((y << 15) & 0xefc60000L);
        y = y ^ (y >> 18);

        index = (index + 1) % mt.length;

        return (int) y;
    }

    private void generateNumbers() {
        for (int i = 1 ; i < mt.length ; i++) {
            long y = (mt[i] & 0x80000000)
                    + (mt[(i + 1) % mt.length] & 0x7fffffff);
            mt[i] = mt[(i + 397) % mt.length] ^ (y << 1);
            if ((y & 0x1) != 0) {
                mt[i] = mt[i] ^ 0x9908b0dfL;
            }
        }
    }

    private final long mt[] = new long[624];
    private int index = 0;
}
