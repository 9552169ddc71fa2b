package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

import net.zaldatec.balance_sheet.model.DataAnalysis;

/**
 * Orders DataAnalysis rows by sortKey: 0 recno, 1 getSumSyusi, 2 getCountSum, 3 getWinRate.
 */
public final class DataAnalysisComparator implements Comparator {

    public final int sortKey;
    public final boolean descending;

    public DataAnalysisComparator(int sortKey, boolean descending) {
        this.sortKey = sortKey;
        this.descending = descending;
    }

    //
    //  2つ dfを比較して、1, 0, -1を返す
    //
    @Override
    public final int compare(Object x, Object y) {
        DataAnalysis df1 = (DataAnalysis) x;
        DataAnalysis df2 = (DataAnalysis) y;

        Intrinsics.checkNotNullParameter(df1, "df1");
        Intrinsics.checkNotNullParameter(df2, "df2");

        // Equal keys return 0, as the Comparator contract asks (the sort may throw on a comparator
        // that never does); ties keep the SQL order, since the sort is stable.
        if (sortKey == 0 ? df1.getRecno() == df2.getRecno()
                : sortKey == 1 ? df1.getSumSyusi() == df2.getSumSyusi()
                : sortKey == 2 ? df1.getCountSum() == df2.getCountSum()
                : df1.getWinRate() == df2.getWinRate()) {
            return 0;
        }
        // Descending just swaps the operands. Unequal keys return -1 or 1; a
        // sortKey outside 0 to 3 returns 0.
        if (descending) {
            if (sortKey == 0) {
                return df2.getRecno() < df1.getRecno() ? -1 : 1;
            } else if (sortKey == 1) {
                return df2.getSumSyusi() < df1.getSumSyusi() ? -1 : 1;
            } else if (sortKey == 2) {
                return df2.getCountSum() < df1.getCountSum() ? -1 : 1;
            } else if (sortKey == 3) {
                return df2.getWinRate() < df1.getWinRate() ? -1 : 1;
            }
        } else {
            if (sortKey == 0) {
                return df1.getRecno() < df2.getRecno() ? -1 : 1;
            } else if (sortKey == 1) {
                return df1.getSumSyusi() < df2.getSumSyusi() ? -1 : 1;
            } else if (sortKey == 2) {
                return df1.getCountSum() < df2.getCountSum() ? -1 : 1;
            } else if (sortKey == 3) {
                return df1.getWinRate() < df2.getWinRate() ? -1 : 1;
            }
        }
        return 0;
    }

}
