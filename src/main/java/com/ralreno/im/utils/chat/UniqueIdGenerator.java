/*
 * Combines the current milliseconds, scaled by 10000, with a wrapping static counter in the low
 * four digits.
 */
package com.ralreno.im.utils.chat;

public class UniqueIdGenerator {

    private static int sequence = 0;

    public static long nextUniqueId() {
        //注意：id最大只能到9999

        if (sequence < 9999) {
            sequence++;
        } else {
            sequence = 0;
        }

        // For example, 1000 ms with sequence 7 gives 10000007.
        return System.currentTimeMillis() * 10000 + sequence;

    }

}
