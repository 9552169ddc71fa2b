/*
 * Holds one set of analysis figures as a mutable value: an int record number, a text label, three
 * int sums, two int maxima, four int counts and a double rate. No method derives one field from
 * another, so callers keep sums, counts and the rate consistent themselves. equals, hashCode and
 * toString cover all twelve fields in declaration order.
 */
package net.zaldatec.balance_sheet.model;

import kotlin.jvm.internal.Intrinsics;

public final class DataAnalysis {
   private int recno;
   private String analysis;
   private int sumSyusi;
   private int sumTousi;
   private int sumKaisy;
   private int maxTousi;
   private int maxKaisy;
   private int countSum;
   private int countWin;
   private int countLos;
   private int countDrw;
   private double winRate;

   /**
    * analysis starts as the empty string rather than null, so hashCode works on a fresh instance;
    * with these defaults every term is zero and hashCode returns 0.
    */
   public DataAnalysis() {
      this.recno = 0;
      this.analysis = "";
      this.sumSyusi = 0;
      this.sumTousi = 0;
      this.sumKaisy = 0;
      this.maxTousi = 0;
      this.maxKaisy = 0;
      this.countSum = 0;
      this.countWin = 0;
      this.countLos = 0;
      this.countDrw = 0;
      this.winRate = 0.0;
   }

   public final String getAnalysis() {
      return this.analysis;
   }

   public final int getCountDrw() {
      return this.countDrw;
   }

   public final int getCountLos() {
      return this.countLos;
   }

   public final int getCountSum() {
      return this.countSum;
   }

   public final int getCountWin() {
      return this.countWin;
   }

   public final int getMaxKaisy() {
      return this.maxKaisy;
   }

   public final int getMaxTousi() {
      return this.maxTousi;
   }

   public final int getRecno() {
      return this.recno;
   }

   public final int getSumKaisy() {
      return this.sumKaisy;
   }

   public final int getSumSyusi() {
      return this.sumSyusi;
   }

   public final int getSumTousi() {
      return this.sumTousi;
   }

   public final double getWinRate() {
      return this.winRate;
   }

   /**
    * No null check here; equals copes with null through Intrinsics.areEqual, but hashCode calls
    * analysis.hashCode() directly and needs a non-null value.
    */
   public final void setAnalysis(String analysis) {
      this.analysis = analysis;
   }

   public final void setCountDrw(int countDrw) {
      this.countDrw = countDrw;
   }

   public final void setCountLos(int countLos) {
      this.countLos = countLos;
   }

   public final void setCountSum(int countSum) {
      this.countSum = countSum;
   }

   public final void setCountWin(int countWin) {
      this.countWin = countWin;
   }

   public final void setMaxKaisy(int maxKaisy) {
      this.maxKaisy = maxKaisy;
   }

   public final void setMaxTousi(int maxTousi) {
      this.maxTousi = maxTousi;
   }

   public final void setRecno(int recno) {
      this.recno = recno;
   }

   public final void setSumKaisy(int sumKaisy) {
      this.sumKaisy = sumKaisy;
   }

   public final void setSumSyusi(int sumSyusi) {
      this.sumSyusi = sumSyusi;
   }

   public final void setSumTousi(int sumTousi) {
      this.sumTousi = sumTousi;
   }

   public final void setWinRate(double winRate) {
      this.winRate = winRate;
   }

   @Override
   public final boolean equals(Object other) {
      // Returns at the first mismatching field; recno takes part, so two instances with identical
      // figures but different recno are unequal.
      if (this == other) {
         return true;
      } else if (!(other instanceof DataAnalysis)) {
         return false;
      } else {
         DataAnalysis that = (DataAnalysis)other;
         if (this.recno != that.recno) {
            return false;
         } else if (!Intrinsics.areEqual(this.analysis, that.analysis)) {
            return false;
         } else if (this.sumSyusi != that.sumSyusi) {
            return false;
         } else if (this.sumTousi != that.sumTousi) {
            return false;
         } else if (this.sumKaisy != that.sumKaisy) {
            return false;
         } else if (this.maxTousi != that.maxTousi) {
            return false;
         } else if (this.maxKaisy != that.maxKaisy) {
            return false;
         } else if (this.countSum != that.countSum) {
            return false;
         } else if (this.countWin != that.countWin) {
            return false;
         } else if (this.countLos != that.countLos) {
            return false;
         } else if (this.countDrw != that.countDrw) {
            return false;
         } else {
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees
            // with the bit pattern hashCode uses.
            return Double.compare(this.winRate, that.winRate) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = this.recno;
      // Folds the 64-bit pattern into 32 bits by XOR of its halves; for 1.0 the bits are
      // 0x3FF0000000000000 and the folded value is 1072693248.
      long winRateBits = Double.doubleToLongBits(this.winRate);
      // Multiply-by-31 chain in field order, with int overflow simply wrapping.
      result = ((((((((((result * 31 + this.analysis.hashCode()) * 31 + this.sumSyusi) * 31 + this.sumTousi) * 31 + this.sumKaisy) * 31 + this.maxTousi) * 31 + this.maxKaisy) * 31 + this.countSum) * 31 + this.countWin) * 31 + this.countLos) * 31 + this.countDrw) * 31 + (int)(winRateBits ^ (winRateBits >>> 32));
      return result;
   }

   @Override
   public final String toString() {
      int recno = this.recno;
      String analysis = this.analysis;
      int sumSyusi = this.sumSyusi;
      int sumTousi = this.sumTousi;
      int sumKaisy = this.sumKaisy;
      int maxTousi = this.maxTousi;
      int maxKaisy = this.maxKaisy;
      int countSum = this.countSum;
      int countWin = this.countWin;
      int countLos = this.countLos;
      int countDrw = this.countDrw;
      double winRate = this.winRate;
      // Gives text such as DataAnalysis(recno=0, analysis=, sumSyusi=0, ...), where an empty
      // analysis shows nothing after its equals sign.
      StringBuilder builder = (new StringBuilder("DataAnalysis(recno=")).append(recno).append(", analysis=").append(analysis).append(", sumSyusi=").append(sumSyusi).append(", sumTousi=").append(sumTousi).append(", sumKaisy=").append(sumKaisy).append(", maxTousi=").append(maxTousi).append(", maxKaisy=").append(maxKaisy).append(", countSum=").append(countSum).append(", countWin=").append(countWin).append(", countLos=").append(countLos).append(", countDrw=").append(countDrw).append(", winRate=").append(winRate).append(")");
      return builder.toString();
   }
}
