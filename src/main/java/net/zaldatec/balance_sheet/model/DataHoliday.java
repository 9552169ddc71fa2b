/*
 * Describes one named holiday as a year, month and day plus a title, all settable. An instance
 * initializer starts the date parts at zero and the title as an empty string. Equality, hashing
 * and the text form use all four fields.
 */
package net.zaldatec.balance_sheet.model;

import kotlin.jvm.internal.Intrinsics;

public final class DataHoliday {
  private int year;
  private int month;
  private int day;
  private String title;

  /**
   * 日
   */
  public final int getDay() {
    return this.day;
  }

  /**
   * 月
   */
  public final int getMonth() {
    return this.month;
  }

  /**
   * 名称
   */
  public final String getTitle() {
    return this.title;
  }

  /**
   * 年
   */
  public final int getYear() {
    return this.year;
  }

  public final void setDay(final int day) {
    this.day = day;
  }

  public final void setMonth(final int month) {
    this.month = month;
  }

  public final void setTitle(final String title) {
    this.title = title;
  }

  public final void setYear(final int year) {
    this.year = year;
  }

  {
    // Runs before any constructor body, so the title starts as an empty string rather than null.
    year = 0;
    month = 0;
    day = 0;
    title = "";
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DataHoliday)) return false;
    DataHoliday that = (DataHoliday) other;

      if (this.year != that.year) return false;
      if (this.month != that.month) return false;
      if (this.day != that.day) return false;
      // Intrinsics.areEqual treats two null titles as equal and otherwise calls equals, so a null
      // title does not throw here.
      if (!Intrinsics.areEqual(this.title, that.title)) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    // Folds the four fields with multiplier 31 in equals order. For example, year 0, month 1 and
    // day 2 give 0, then 1, then 31*1+2 = 33, and the final result is 31*33 plus the title's hash.
    int result = year;
    result = 31 * result + month;
    result = 31 * result + day;
    result = 31 * result + title.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "DataHoliday(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", title=" + this.title + ")";
  }
}
