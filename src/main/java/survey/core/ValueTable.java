/*
 * Fixed table of ten one-character strings at indices 0 to 9; the array itself remains mutable
 * despite being final.
 */
package survey.core;

public final class ValueTable {

    public static final String[] values = {
            "D",
            "F",
            "5",
            "2",
            "4",
            "8",
            "6",
            "S",
            "1",
            "A"
    };
}
