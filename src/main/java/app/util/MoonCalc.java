/*
 * Finds, by repeated correction, the instant near a given Julian day at which the moon's longitude
 * equals the sun's, using truncated periodic series for both longitudes. julianDay turns a
 * calendar date into an integer day number. On each pass calcSaku calls sunLongitude and its own
 * moon series, then shifts the estimate back by the moon's age until the step is under one second.
 * normalizeDegrees, cosDeg and abs are the angle helpers both series use. All fields are static
 * and shared, and the arrays are allocated in the static initializer.
 */
package app.util;

public abstract class MoonCalc {
    public static final double[][] chu;
    public static final double[][] nibun;
    public static final double[] saku;
    public static final int[] qreki;
    public static double jd;
    public static int year;
    public static int month;
    public static int index;
    public static int day;

    /**
     * Wraps by truncating the turn count: non-negative input lands in [0, 360) and negative input
     * in (0, 360], e.g. 370 → 10, −30 → 330, −360 → 360.
     */
    public static double normalizeDegrees(double angle) {
        if (angle < 0.0D) {
            double positive = -angle;
            return 360.0D - (positive - (double)((int)(positive / 360.0D)) * 360.0D);
        } else {
            return angle - (double)((int)(angle / 360.0D)) * 360.0D;
        }
    }
    public static double cosDeg(double degrees) {
        return Math.cos(degrees * Math.PI / 180.0D);
    }

    /**
     * Takes Julian centuries counted from day 2451545 and returns degrees. Each nested
     * AstroTerms.periodicTerm call receives the running sum as its last argument, starting from
     * the inline innermost term 0.0004·cos(31557T + 161°).
     */
    public static double sunLongitude(double julianCenturies) {
        double sunLongPerturbation = AstroTerms.periodicTerm(julianCenturies, 71998.1D, 265.1D, 0.02D, AstroTerms.periodicTerm(julianCenturies, 32964.0D, 158.0D, 0.002D, AstroTerms.periodicTerm(julianCenturies, 19.0D, 159.0D, 0.0018D, AstroTerms.periodicTerm(julianCenturies, 445267.0D, 208.0D, 0.0018D, AstroTerms.periodicTerm(julianCenturies, 45038.0D, 254.0D, 0.0015D, AstroTerms.periodicTerm(julianCenturies, 22519.0D, 352.0D, 0.0013D, AstroTerms.periodicTerm(julianCenturies, 65929.0D, 45.0D, 0.0007D, AstroTerms.periodicTerm(julianCenturies, 3035.0D, 110.0D, 0.0007D, AstroTerms.periodicTerm(julianCenturies, 9038.0D, 64.0D, 0.0007D, AstroTerms.periodicTerm(julianCenturies, 33718.0D, 316.0D, 0.0006D, AstroTerms.periodicTerm(julianCenturies, 155.0D, 118.0D, 0.0005D, AstroTerms.periodicTerm(julianCenturies, 2281.0D, 221.0D, 0.0005D, AstroTerms.periodicTerm(julianCenturies, 29930.0D, 48.0D, 0.0004D, cosDeg(normalizeDegrees(31557.0D * julianCenturies + 161.0D)) * 0.0004D)))))))))))));
        double meanAnomaly = normalizeDegrees(35999.05D * julianCenturies + 267.52D);
        // A term linear in T scales cos(meanAnomaly); the 1.9147·cos(meanAnomaly) term is added on
        // the next line.
        double correction = sunLongPerturbation - cosDeg(meanAnomaly) * (0.0048D * julianCenturies);
        double equationOfCenter = cosDeg(meanAnomaly) * 1.9147D + correction;
        // The fast 36000.7695·T term is wrapped before the constant and the correction are added,
        // keeping each sum small.
        double longitude = normalizeDegrees(normalizeDegrees(normalizeDegrees(36000.7695D * julianCenturies) + 280.4659D) + equationOfCenter);
        return longitude;
    }

    public static double julianDay(int year, int month, int day) {
        int monthAdj = month;
        int yearAdj = year;
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // ends the counted year and the month term needs no leap check.
        if (monthAdj < 3) {
            yearAdj = year - 1;
            monthAdj = month + 12;
        }

        // Each division is truncated by an int cast; e.g. 2000-01-01 gives yearAdj 1999 and
        // monthAdj 13, so 730134 + 4 − 19 + 336 + 1721088 + 1 = 2451544.
        int julianDay = (int)(365.25D * (double)yearAdj) + (int)((double)yearAdj / 400.0D) - (int)((double)yearAdj / 100.0D) + (int)(30.59D * (double)(monthAdj - 2)) + 1721088 + day;
        return (double)julianDay;
    }

    public static double calcSaku(double julianDay) {
        // The estimate is held as a whole day plus a fraction; 0.375 day is taken off here and
        // added back on return.
        double dayPart = (int)julianDay;
        double fraction = julianDay - dayPart - 0.375D;
        double resultFraction = 0.0D;
        double correctionFraction = 1.0D;
        int iteration = 1;
        double correctionDays = 0.0D;

        // correctionFraction starts at 1.0, so the convergence test fails on the first check and
        // at least one correction step runs.
        while(true) {
            // converged once the remaining correction is under one second (1/86400 day)
            if (!(abs(correctionDays + correctionFraction) > 1.1574074074074073E-5D)) {
                julianDay = dayPart;
                resultFraction = fraction;
                break;
            }
            double centuries = (dayPart - 2451545.0D) / 36525.0D + (0.5D + fraction) / 36525.0D;
            double sunLongOfNewMoon = sunLongitude(centuries);
            //  periodic terms of the moon's longitude
            double moonLongPerturbation = AstroTerms.periodicTerm(centuries, 477198.868D, 44.963D, 6.2888D, AstroTerms.periodicTerm(centuries, 413335.35D, 10.74D, 1.274D, AstroTerms.periodicTerm(centuries, 890534.22D, 145.7D, 0.6583D, AstroTerms.periodicTerm(centuries, 954397.74D, 179.93D, 0.2136D, AstroTerms.periodicTerm(centuries, 35999.05D, 87.53D, 0.1851D, AstroTerms.periodicTerm(centuries, 966404.0D, 276.5D, 0.1144D, AstroTerms.periodicTerm(centuries, 63863.5D, 124.2D, 0.0588D, AstroTerms.periodicTerm(centuries, 377336.3D, 13.2D, 0.0571D, AstroTerms.periodicTerm(centuries, 1367733.1D, 280.7D, 0.0533D, AstroTerms.periodicTerm(centuries, 854535.2D, 148.2D, 0.0458D, AstroTerms.periodicTerm(centuries, 441199.8D, 47.4D, 0.0409D, AstroTerms.periodicTerm(centuries, 445267.1D, 27.9D, 0.0347D, AstroTerms.periodicTerm(centuries, 513197.9D, 222.5D, 0.0304D, AstroTerms.periodicTerm(centuries, 75870.0D, 41.0D, 0.0154D, AstroTerms.periodicTerm(centuries, 1443603.0D, 52.0D, 0.0125D, AstroTerms.periodicTerm(centuries, 489205.0D, 142.0D, 0.011D, AstroTerms.periodicTerm(centuries, 1303870.0D, 246.0D, 0.0107D, AstroTerms.periodicTerm(centuries, 1431597.0D, 315.0D, 0.01D, AstroTerms.periodicTerm(centuries, 826671.0D, 111.0D, 0.0085D, AstroTerms.periodicTerm(centuries, 449334.0D, 188.0D, 0.0079D, AstroTerms.periodicTerm(centuries, 926533.0D, 323.0D, 0.0068D, AstroTerms.periodicTerm(centuries, 31932.0D, 107.0D, 0.0052D, AstroTerms.periodicTerm(centuries, 481266.0D, 205.0D, 0.005D, AstroTerms.periodicTerm(centuries, 1331734.0D, 283.0D, 0.004D, AstroTerms.periodicTerm(centuries, 1844932.0D, 56.0D, 0.004D, AstroTerms.periodicTerm(centuries, 133.0D, 29.0D, 0.004D, AstroTerms.periodicTerm(centuries, 1781068.0D, 21.0D, 0.0038D, AstroTerms.periodicTerm(centuries, 541062.0D, 259.0D, 0.0037D, AstroTerms.periodicTerm(centuries, 1934.0D, 145.0D, 0.0028D, AstroTerms.periodicTerm(centuries, 918399.0D, 182.0D, 0.0027D, AstroTerms.periodicTerm(centuries, 1379739.0D, 17.0D, 0.0026D, AstroTerms.periodicTerm(centuries, 99863.0D, 122.0D, 0.0024D, AstroTerms.periodicTerm(centuries, 922466.0D, 163.0D, 0.0023D, AstroTerms.periodicTerm(centuries, 818536.0D, 151.0D, 0.0022D, AstroTerms.periodicTerm(centuries, 990397.0D, 357.0D, 0.0021D, AstroTerms.periodicTerm(centuries, 71998.0D, 85.0D, 0.0021D, AstroTerms.periodicTerm(centuries, 341337.0D, 16.0D, 0.0021D, AstroTerms.periodicTerm(centuries, 401329.0D, 274.0D, 0.0018D, AstroTerms.periodicTerm(centuries, 1856938.0D, 152.0D, 0.0016D, AstroTerms.periodicTerm(centuries, 1267871.0D, 249.0D, 0.0012D, AstroTerms.periodicTerm(centuries, 1920802.0D, 186.0D, 0.0011D, AstroTerms.periodicTerm(centuries, 858602.0D, 129.0D, 9.0E-4D, AstroTerms.periodicTerm(centuries, 1403732.0D, 98.0D, 8.0E-4D, AstroTerms.periodicTerm(centuries, 790672.0D, 114.0D, 7.0E-4D, AstroTerms.periodicTerm(centuries, 405201.0D, 50.0D, 7.0E-4D, AstroTerms.periodicTerm(centuries, 485333.0D, 186.0D, 7.0E-4D, AstroTerms.periodicTerm(centuries, 27864.0D, 127.0D, 7.0E-4D, AstroTerms.periodicTerm(centuries, 111869.0D, 38.0D, 6.0E-4D, AstroTerms.periodicTerm(centuries, 2258267.0D, 156.0D, 6.0E-4D, AstroTerms.periodicTerm(centuries, 1908795.0D, 90.0D, 5.0E-4D, AstroTerms.periodicTerm(centuries, 1745069.0D, 24.0D, 5.0E-4D, AstroTerms.periodicTerm(centuries, 509131.0D, 242.0D, 5.0E-4D, AstroTerms.periodicTerm(centuries, 39871.0D, 223.0D, 4.0E-4D, AstroTerms.periodicTerm(centuries, 12006.0D, 187.0D, 4.0E-4D, AstroTerms.periodicTerm(centuries, 958465.0D, 340.0D, 3.0E-4D, AstroTerms.periodicTerm(centuries, 381404.0D, 354.0D, 3.0E-4D, AstroTerms.periodicTerm(centuries, 349472.0D, 337.0D, 3.0E-4D, AstroTerms.periodicTerm(centuries, 1808933.0D, 58.0D, 3.0E-4D, AstroTerms.periodicTerm(centuries, 549197.0D, 220.0D, 3.0E-4D, AstroTerms.periodicTerm(centuries, 4067.0D, 70.0D, 3.0E-4D, cosDeg(normalizeDegrees(2322131.0D * centuries + 191.0D)) * 3.0E-4D))))))))))))))))))))))))))))))))))))))))))))))))))))))))))));
            double moonMeanLong = normalizeDegrees(normalizeDegrees(481267.8809D * centuries) + 218.3162D);
            double moonLongOfNewMoon = normalizeDegrees(moonMeanLong + moonLongPerturbation);
            // The step comes from the elongation: the moon's age in days is elongation × 29.530589
            // / 360, and the estimate moves back by that age.
            double elongation = moonLongOfNewMoon - sunLongOfNewMoon;
            // On the first pass a negative elongation is wrapped positive so the step goes back,
            // e.g. −30° → 330°, an age of about 27.07 days; on later passes values within ±40°
            // outside the sun 0–20°, moon ≥ 300° case keep their sign, so a negative one moves
            // forward.
            if (iteration == 1 && elongation < 0.0D) {
                elongation = normalizeDegrees(elongation);
            } else if (0.0D <= sunLongOfNewMoon && sunLongOfNewMoon <= 20.0D && moonLongOfNewMoon >= 300.0D) {
                elongation = 360.0D - normalizeDegrees(elongation);
            } else if (abs(elongation) > 40.0D) {
                elongation = normalizeDegrees(elongation);
            }

            double moonAgeDays = elongation * 29.530589D / 360.0D;
            // The age is split into whole days and a remainder so dayPart and fraction are
            // adjusted separately; e.g. 27.07 gives 27 and about 0.07.
            correctionDays = (int)moonAgeDays;
            correctionFraction = moonAgeDays - correctionDays;
            dayPart -= correctionDays;
            fraction -= correctionFraction;
            // A negative fraction borrows one day from dayPart.
            if (fraction < 0.0D) {
                fraction += 1.0D;
                dayPart -= 1.0D;
            }

            // After 15 passes without convergence the search restarts at the whole day 26 days
            // before the original argument, which the loop has not changed yet. After 30 passes it
            // stops, leaving julianDay as the argument and resultFraction at 0, so the method then
            // returns the argument plus 0.375.
            if (iteration == 15 && abs(correctionDays + correctionFraction) > 1.1574074074074073E-5D) {
                // still not converged: restart from 26 days before the given day
                dayPart = (int)(julianDay - 26);
                fraction = 0.0D;
            } else if (iteration > 30 && abs(correctionDays + correctionFraction) > 1.1574074074074073E-5D) {
                break;
            }

            ++iteration;
        }

        // Adds back the 0.375 day removed at the start.
        return resultFraction + julianDay + 0.375D;
    }

    static {
        // Arrays are allocated zero-filled: chu and nibun get 4 rows of 2, saku gets 6 slots and
        // qreki 4. final fixes only the references, so the contents stay writable.
        double[][] chuTable = new double[4][];
        for(int row = 0; row < 4; ++row) {
            chuTable[row] = new double[2];
        }
        chu = chuTable;

        double[][] nibunTable = new double[4][];
        for(int row = 0; row < 4; ++row) {
            nibunTable[row] = new double[2];
        }
        nibun = nibunTable;

        saku = new double[6];
        qreki = new int[4];
    }

    /**
     * Plain sign check; calcSaku uses it for its one-second convergence tests.
     */
    public static double abs(double value) {
        return value < 0.0D ? -value : value;
    }
}
