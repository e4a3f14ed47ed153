package udt.util;

import java.util.Locale;

/**
 * Stand-in for UDT-java's MeanValue (no Maven Central coordinates): a named running mean of the
 * values added, as the statistics history writes it.
 */
public class MeanValue {
    private final String name;
    private double sum;
    private int count;

    public MeanValue(String name) {
        this.name = name;
    }

    public void addValue(double value) {
        sum += value;
        count++;
    }

    public String getName() {
        return name;
    }

    public String getFormattedMean() {
        return String.format(Locale.US, "%.2f", count == 0 ? 0 : sum / count);
    }
}
