// Part of the Google APIs stand-in: works out Japan's public holidays (the law as it stands since 2022;
// the app asks for this year and the next) for the calendar events it answers.
package googleapis;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;
import java.util.TreeMap;

final class JapaneseHolidays {
  /** Holidays from {@code from} (inclusive) to {@code to} (exclusive), by date. */
  static Map<LocalDate, String> between(LocalDate from, LocalDate to) {
    TreeMap<LocalDate, String> all = new TreeMap<>();
    for (int year = from.getYear(); year <= to.getYear(); year++) {
      all.putAll(ofYear(year));
    }
    return all.subMap(from, to);
  }

  private static Map<LocalDate, String> ofYear(int year) {
    TreeMap<LocalDate, String> days = new TreeMap<>();
    days.put(LocalDate.of(year, 1, 1), "元日");
    days.put(nthMonday(year, 1, 2), "成人の日");
    days.put(LocalDate.of(year, 2, 11), "建国記念の日");
    days.put(LocalDate.of(year, 2, 23), "天皇誕生日");
    days.put(LocalDate.of(year, 3, equinoxDay(year, 20.8431)), "春分の日");
    days.put(LocalDate.of(year, 4, 29), "昭和の日");
    days.put(LocalDate.of(year, 5, 3), "憲法記念日");
    days.put(LocalDate.of(year, 5, 4), "みどりの日");
    days.put(LocalDate.of(year, 5, 5), "こどもの日");
    days.put(nthMonday(year, 7, 3), "海の日");
    days.put(LocalDate.of(year, 8, 11), "山の日");
    days.put(nthMonday(year, 9, 3), "敬老の日");
    days.put(LocalDate.of(year, 9, equinoxDay(year, 23.2488)), "秋分の日");
    days.put(nthMonday(year, 10, 2), "スポーツの日");
    days.put(LocalDate.of(year, 11, 3), "文化の日");
    days.put(LocalDate.of(year, 11, 23), "勤労感謝の日");
    // A weekday between two holidays is a holiday too.
    for (LocalDate day : new TreeMap<>(days).keySet()) {
      LocalDate next = day.plusDays(1);
      if (!days.containsKey(next) && days.containsKey(day.plusDays(2)) && next.getDayOfWeek() != DayOfWeek.SUNDAY) {
        days.put(next, "国民の休日");
      }
    }
    // A holiday on a Sunday moves to the next day that is not a holiday.
    for (LocalDate day : new TreeMap<>(days).keySet()) {
      if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
        LocalDate substitute = day.plusDays(1);
        while (days.containsKey(substitute)) {
          substitute = substitute.plusDays(1);
        }
        days.put(substitute, "振替休日");
      }
    }
    return days;
  }

  private static LocalDate nthMonday(int year, int month, int n) {
    return LocalDate.of(year, month, 1).with(TemporalAdjusters.dayOfWeekInMonth(n, DayOfWeek.MONDAY));
  }

  /** The equinox day by the usual approximation, good from 1980 to 2099. */
  private static int equinoxDay(int year, double base) {
    return (int) Math.floor(base + 0.242194 * (year - 1980) - Math.floor((year - 1980) / 4.0));
  }
}
