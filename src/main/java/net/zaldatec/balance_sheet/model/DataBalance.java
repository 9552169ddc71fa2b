/*
 * Holds one dated row, with a record number, year, month, day, an item string, three int amounts,
 * a memo string, sumTousi, sumKaisy, sumSyusi and maxSyusi, all mutable. Every constructor and
 * copy ends in the full constructor, and together with the setters this keeps item and memo
 * non-null. writeToParcel emits the thirteen fields in declaration order, and Creator reads them
 * back in that order, so the two lists must change together.
 */
package net.zaldatec.balance_sheet.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class DataBalance implements Parcelable {
   /**
    * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
    */
   public static final Parcelable.Creator<DataBalance> CREATOR = new DataBalance.Creator();
   private int recno;
   private int year;
   private int month;
   private int day;
   private String item;
   private int tousi;
   private int kaisy;
   private int syusi;
   private String memo;
   private int sumTousi;
   private int sumKaisy;
   private int sumSyusi;
   private int maxSyusi;

   /**
    * Full constructor. item and memo are checked for null before any field is set.
    */
   public DataBalance(int recno, int year, int month, int day, String item, int tousi, int kaisy, int syusi, String memo, int sumTousi, int sumKaisy, int sumSyusi, int maxSyusi) {
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(memo, "memo");
      this.recno = recno;
      this.year = year;
      this.month = month;
      this.day = day;
      this.item = item;
      this.tousi = tousi;
      this.kaisy = kaisy;
      this.syusi = syusi;
      this.memo = memo;
      this.sumTousi = sumTousi;
      this.sumKaisy = sumKaisy;
      this.sumSyusi = sumSyusi;
      this.maxSyusi = maxSyusi;
   }

   // Bits set in mask replace the matching arguments with their defaults.
   public DataBalance(int year, int month, int day, int mask) {
      // Bits 2, 4 and 8 zero year, month and day; bit 16 or 256 gives an empty item or memo, and a
      // clear bit passes null, which the full constructor rejects. recno and every amount are
      // always 0. For mask 272 (16 + 256), the date passes through and both strings are empty.
      this(0, (mask & 2) != 0 ? 0 : year, (mask & 4) != 0 ? 0 : month, (mask & 8) != 0 ? 0 : day, (mask & 16) != 0 ? "" : null, 0, 0, 0, (mask & 256) != 0 ? "" : null, 0, 0, 0, 0);
   }

   public DataBalance() {
      // 8191 sets all thirteen low bits, so the date is forced to 0 and item and memo become
      // empty.
      this(0, 0, 0, 8191);
   }

   public DataBalance(int year, int month, int day) {
      // 272 keeps the given date and sets only the item and memo bits.
      this(year, month, day, 272);
   }

   /**
    * Builds a new instance from every field, sharing the same String objects; the result equals
    * the source, and a null balance fails at the first field read.
    */
   public static DataBalance copy(DataBalance balance) {
      int recno = balance.recno;
      int year = balance.year;
      int month = balance.month;
      int day = balance.day;
      String item = balance.item;
      int tousi = balance.tousi;
      int kaisy = balance.kaisy;
      int syusi = balance.syusi;
      String memo = balance.memo;
      int sumTousi = balance.sumTousi;
      int sumKaisy = balance.sumKaisy;
      int sumSyusi = balance.sumSyusi;
      int maxSyusi = balance.maxSyusi;
      Intrinsics.checkNotNullParameter(item, "item");
      Intrinsics.checkNotNullParameter(memo, "memo");
      return new DataBalance(recno, year, month, day, item, tousi, kaisy, syusi, memo, sumTousi, sumKaisy, sumSyusi, maxSyusi);
   }

   public final void setTousi(int tousi) {
      this.tousi = tousi;
   }

   public final void setYear(int year) {
      this.year = year;
   }

   @Override
   public final int describeContents() {
      // 0 declares no special contents, such as file descriptors, in the parcel.
      return 0;
   }

   public final int getDay() {
      return this.day;
   }

   public final String getItem() {
      return this.item;
   }

   public final int getKaisy() {
      return this.kaisy;
   }

   public final int getMaxSyusi() {
      return this.maxSyusi;
   }

   public final String getMemo() {
      return this.memo;
   }

   public final int getMonth() {
      return this.month;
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

   public final int getSyusi() {
      return this.syusi;
   }

   public final int getTousi() {
      return this.tousi;
   }

   public final int getYear() {
      return this.year;
   }

   public final void setDay(int day) {
      this.day = day;
   }

   public final void setItem(String item) {
      // Rejects null, keeping item usable by hashCode, which calls item.hashCode() directly.
      Intrinsics.checkNotNullParameter(item, "<set-?>");
      this.item = item;
   }

   public final void setKaisy(int kaisy) {
      this.kaisy = kaisy;
   }

   public final void setMaxSyusi(int maxSyusi) {
      this.maxSyusi = maxSyusi;
   }

   public final void setMemo(String memo) {
      Intrinsics.checkNotNullParameter(memo, "<set-?>");
      this.memo = memo;
   }

   public final void setMonth(int month) {
      this.month = month;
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

   public final void setSyusi(int syusi) {
      this.syusi = syusi;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DataBalance)) {
         return false;
      } else {
         DataBalance that = (DataBalance)other;
         // Stops at the first differing field; recno counts, so the same entry under two record
         // numbers is unequal.
         if (this.recno != that.recno) {
            return false;
         } else if (this.year != that.year) {
            return false;
         } else if (this.month != that.month) {
            return false;
         } else if (this.day != that.day) {
            return false;
         } else if (!Intrinsics.areEqual(this.item, that.item)) {
            return false;
         } else if (this.tousi != that.tousi) {
            return false;
         } else if (this.kaisy != that.kaisy) {
            return false;
         } else if (this.syusi != that.syusi) {
            return false;
         } else if (!Intrinsics.areEqual(this.memo, that.memo)) {
            return false;
         } else if (this.sumTousi != that.sumTousi) {
            return false;
         } else if (this.sumKaisy != that.sumKaisy) {
            return false;
         } else if (this.sumSyusi != that.sumSyusi) {
            return false;
         } else {
            return this.maxSyusi == that.maxSyusi;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = this.recno;
      result = ((result * 31 + this.year) * 31 + this.month) * 31 + this.day;
      // Adding item.hashCode() before result * 31 gives the same sum as the usual order. With
      // every field zero or empty the result is 0, and with only maxSyusi = 5 it is 5.
      return ((((((((this.item.hashCode() + result * 31) * 31 + this.tousi) * 31 + this.kaisy) * 31 + this.syusi) * 31 + this.memo.hashCode()) * 31 + this.sumTousi) * 31 + this.sumKaisy) * 31 + this.sumSyusi) * 31 + this.maxSyusi;
   }

   @Override
   public final String toString() {
      int recno = this.recno;
      int year = this.year;
      int month = this.month;
      int day = this.day;
      String item = this.item;
      int tousi = this.tousi;
      int kaisy = this.kaisy;
      int syusi = this.syusi;
      String memo = this.memo;
      int sumTousi = this.sumTousi;
      int sumKaisy = this.sumKaisy;
      int sumSyusi = this.sumSyusi;
      int maxSyusi = this.maxSyusi;
      StringBuilder builder = (new StringBuilder("DataBalance(recno=")).append(recno).append(", year=").append(year).append(", month=").append(month).append(", day=").append(day).append(", item=").append(item).append(", tousi=").append(tousi).append(", kaisy=").append(kaisy).append(", syusi=").append(syusi).append(", memo=").append(memo).append(", sumTousi=").append(sumTousi).append(", sumKaisy=").append(sumKaisy).append(", sumSyusi=").append(sumSyusi).append(", maxSyusi=");
      return builder.append(maxSyusi).append(")").toString();
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      // Every write pairs with a read at the same position in createFromParcel; moving one without
      // the other shifts later values into the wrong fields.
      Intrinsics.checkNotNullParameter(out, "out");
      out.writeInt(this.recno);
      out.writeInt(this.year);
      out.writeInt(this.month);
      out.writeInt(this.day);
      out.writeString(this.item);
      out.writeInt(this.tousi);
      out.writeInt(this.kaisy);
      out.writeInt(this.syusi);
      out.writeString(this.memo);
      out.writeInt(this.sumTousi);
      out.writeInt(this.sumKaisy);
      out.writeInt(this.sumSyusi);
      out.writeInt(this.maxSyusi);
   }

   /**
    * Raw Creator returning Object and Object[]; CREATOR exposes it as
    * Parcelable.Creator<DataBalance>.
    */
   public static final class Creator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         // Java evaluates arguments left to right, so the thirteen reads follow parameter order,
         // matching the write order.
         return new DataBalance(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
      }

      @Override
      public final Object[] newArray(int size) {
         // The new array holds only nulls.
         return new DataBalance[size];
      }
   }
}
