/*
 * Holds one calendar day's state: its date parts (year, month, day, week), three integer amounts
 * named tousi, kaisy and syusi, and flags for whether amounts are present, holiday, today and
 * selection. Each field except isToday has a setter. isToday can only be raised to true, through
 * markAsToday. The two short constructors delegate to the full one. Equality, hashing and the text
 * form cover all eleven fields, so changing any field of an instance held in a hash-based
 * collection changes its hash.
 */
package net.zaldatec.balance_sheet.model;

public final class DataDay {
  private int year;
  private int month;
  private int day;
  private int week;
  private boolean isData;
  private int tousi;
  private int kaisy;
  private int syusi;
  private boolean isHoliday;
  private boolean isToday;
  private boolean isSelect;

  public DataDay() {
    // Every value is zero or false, so isData is false and the instance stands for a day with no
    // amounts.
    this(0, 0, 0, 0, false, 0, 0, 0, false, false, false);
  }

  public DataDay(final int tousi, final int kaisy, final int syusi) {
    // Only the three amounts are given and isData is set true. Year, month, day and week stay 0
    // until the setters fill them.
    this(0, 0, 0, 0, true, tousi, kaisy, syusi, false, false, false);
  }

  /**
   * 日
   */
  public final int getDay() {
    return this.day;
  }

  public final int getKaisy() {
    return this.kaisy;
  }

  /**
   * 月
   */
  public final int getMonth() {
    return this.month;
  }

  public final int getSyusi() {
    return this.syusi;
  }

  /**
   * 投資
   */
  public final int getTousi() {
    return this.tousi;
  }

  /**
   * 曜日
   */
  public final int getWeek() {
    return this.week;
  }

  /**
   * 年
   */
  public final int getYear() {
    return this.year;
  }

  public final boolean isData() {
    return this.isData;
  }

  public final boolean isHoliday() {
    return this.isHoliday;
  }

  public final boolean isSelect() {
    return this.isSelect;
  }

  public final boolean isToday() {
    return this.isToday;
  }

  public final void setIsData(final boolean p_data) {
    this.isData = p_data;
  }

  public final void setDay(final int p_day) {
    this.day = p_day;
  }

  public final void setIsHoliday(final boolean p_holiday) {
    this.isHoliday = p_holiday;
  }

  public final void setKaisy(final int p_kaisy) {
    this.kaisy = p_kaisy;
  }

  public final void setMonth(final int p_month) {
    this.month = p_month;
  }

  public final void setIsSelect(final boolean p_select) {
    this.isSelect = p_select;
  }

  public final void setSyusi(final int p_syusi) {
    this.syusi = p_syusi;
  }

  /**
   * No method clears this flag again. Only a new instance or the full constructor gives isToday
   * false.
   */
  public final void markAsToday() {
    this.isToday = true;
  }

  public final void setTousi(final int p_tousi) {
    this.tousi = p_tousi;
  }

  public final void setWeek(final int p_week) {
    this.week = p_week;
  }

  public final void setYear(final int p_year) {
    this.year = p_year;
  }

  /**
   * Assigns each argument to its matching field. The other two constructors pass through here with
   * fixed defaults.
   */
  public DataDay(final int p_year, final int p_month, final int p_day, final int p_week,
      final boolean p_data, final int p_tousi, final int p_kaisy, final int p_syusi,
      final boolean p_holiday, final boolean p_today, final boolean p_select) {
    this.year = p_year;
    this.month = p_month;
    this.day = p_day;
    this.week = p_week;
    this.isData = p_data;
    this.tousi = p_tousi;
    this.kaisy = p_kaisy;
    this.syusi = p_syusi;
    this.isHoliday = p_holiday;
    this.isToday = p_today;
    this.isSelect = p_select;
  }

  /**
   * Compares all eleven fields, including the selection and today flags. Two objects for the same
   * date with the same amounts are therefore unequal if only one of them is selected.
   */
  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DataDay)) return false;
    DataDay that = (DataDay) other;

      if (this.year != that.year) return false;
      if (this.month != that.month) return false;
      if (this.day != that.day) return false;
      if (this.week != that.week) return false;
      if (this.isData != that.isData) return false;
      if (this.tousi != that.tousi) return false;
      if (this.kaisy != that.kaisy) return false;
      if (this.syusi != that.syusi) return false;
      if (this.isHoliday != that.isHoliday) return false;
      if (this.isToday != that.isToday) return false;
      if (this.isSelect != that.isSelect) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    // Folds the fields with multiplier 31 in the same order equals compares them, with booleans
    // counted as 1 or 0. For example, year 5 and month 3 give 31*5+3 = 158 before day is folded
    // in. Overflow wraps silently, which only changes the hash value.
    int result = year;
    result = 31 * result + month;
    result = 31 * result + day;
    result = 31 * result + week;
    result = 31 * result + (isData ? 1 : 0);
    result = 31 * result + tousi;
    result = 31 * result + kaisy;
    result = 31 * result + syusi;
    result = 31 * result + (isHoliday ? 1 : 0);
    result = 31 * result + (isToday ? 1 : 0);
    result = 31 * result + (isSelect ? 1 : 0);
    return result;
  }

  @Override
  public final String toString() {
    // Lists every field in declaration order as name=value pairs inside DataDay(...).
    return "DataDay(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", week=" + this.week + ", isData=" + this.isData + ", tousi=" + this.tousi + ", kaisy=" + this.kaisy + ", syusi=" + this.syusi + ", isHoliday=" + this.isHoliday + ", isToday=" + this.isToday + ", isSelect=" + this.isSelect + ")";
  }
}
