package geo.gauss;

public abstract class SeriesTerms {
    /**
     * Adds a polynomial term: baseValue^exponent * coefficient + accumulator
     */
    public static double term(double baseValue, double exponent, double coefficient, double accumulator) {
        // Math.pow follows IEEE rules, so a zero base with exponent zero gives one, not NaN.
        return Math.pow(baseValue, exponent) * coefficient + accumulator;
    }
}
