package app.util;

/**
 * One term of the periodic series MoonCalc sums for the sun's and the moon's longitude.
 */
public final class AstroTerms {
    private AstroTerms() {
    }

    /** Adds amp * cos(rate * t + phase), the angle in degrees, to the rest of the series. */
    public static double periodicTerm(double t, double rate, double phase, double amp, double rest) {
        return rest + amp * MoonCalc.cosDeg(MoonCalc.normalizeDegrees(rate * t + phase));
    }
}
