/*
 * Stateless Android helpers for a balance-sheet app. They build HTML-formatted date and amount
 * labels for toSpannedHtml, read one record or grouped totals from the T_BALANCE table through
 * AppDatabase, and perform device actions: transitions, ad sizing, store links and vibration. No
 * state is kept between calls; each function reads what it needs from its Context,
 * SharedPreferences or the database. Database failures are not rethrown: loadBalance reports them
 * and returns defaults, and queryBalanceSummary returns them as UiResult.failure.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Html
import android.text.Spanned
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdSize
import data.AppDatabase
import data.UiResult
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataBalance
import net.zaldatec.balance_sheet.ui.ActivityCalendar
import app.ui.ScopedActivity

/**
 * 金額や日付の文字列化、履歴の集計、画面遷移・端末まわりの処理をまとめたUtilクラス。
 */
object BalanceUtils {

    @JvmStatic
    fun applyActivityTransition(activity: Activity, isOpening: Boolean) {
        // On API 34+ the open/close type picks which transition is overridden; both branches pass
        // 0 for enter and exit animations, so the activity switch runs with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(
                if (isOpening) Activity.OVERRIDE_TRANSITION_OPEN else Activity.OVERRIDE_TRANSITION_CLOSE,
                0,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        }
    }

    @JvmStatic
    fun toSpannedHtml(value: String): Spanned {
        // From API 24 the HtmlCompat call with legacy mode is used; older platforms fall back to
        // the single-argument Html.fromHtml.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(value)
        }
    }

    /**
     * Admob 広告表示用のアダプティブバナーのサイズを、画面の横幅に合わせて生成します。
     */
    @JvmStatic
    fun createAdSize(activity: ActivityCalendar): AdSize {
        // Uses the system display metrics, not the activity window, and converts pixels to dp,
        // e.g. 1080 px at density 2.625 gives 411 dp (toInt truncates).
        val metrics = Resources.getSystem().displayMetrics
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * AndroidManifest.xml に設定されたカレンダー用の API Key を取得します。
     */
    @JvmStatic
    fun readApiKey(activity: FragmentActivity): String {
        // Stays empty when lookup fails for any reason, since every exception is caught below;
        // callers must treat an empty string as "no key".
        var apiKey = ""
        try {
            val pm = activity.getPackageManager()
            // API 33+ requires the ApplicationInfoFlags overload; the int-flag overload is
            // deprecated there.
            val app = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)
            }
            val packageName = activity.getPackageName()
            // The meta-data name is the package name plus ".calendar.API_KEY"; a missing entry
            // yields the "" default, and a null metaData bundle throws and lands in the catch.
            apiKey = app.metaData.getString("$packageName.calendar.API_KEY", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return apiKey
    }

    @JvmStatic
    fun loadBalance(context: Context, recno: Int, defYear: Int, defMonth: Int, defDay: Int): DataBalance {
        // Holds the caller's default date; it is returned unchanged when no row matches or the
        // query fails, so callers get a usable object either way.
        val cur = DataBalance(defYear, defMonth, defDay, 272)
        try {
            val db = AppDatabase.getInstance(context)
            val sql = " SELECT * FROM T_BALANCE WHERE recno = ?"
            // The recno is bound as a parameter, and use closes the cursor even if reading a
            // column throws.
            db.readableDatabase.rawQuery(sql, arrayOf(recno.toString())).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Column indexes assume SELECT * returns recno, year, month, day, item, tousi,
                    // kaisy, syusi, memo in that order; changing the table's column order breaks
                    // this mapping.
                    cur.recno = cursor.getInt(0)
                    cur.year = cursor.getInt(1)
                    cur.month = cursor.getInt(2)
                    cur.day = cursor.getInt(3)
                    cur.item = cursor.getString(4)
                    cur.tousi = cursor.getInt(5)
                    cur.kaisy = cursor.getInt(6)
                    cur.syusi = cursor.getInt(7)
                    cur.memo = cursor.getString(8)
                }
            }
        } catch (e: Exception) {
            // The error is reported and the default-filled object from above is still returned.
            AppDatabase.reportError(context, e)
        }
        return cur
    }

    /**
      * フォーカス・押下・選択時に枠線を表示するセレクタを生成します。
      */
     @JvmStatic
     fun createFocusSelector(context: Context): StateListDrawable {

        // The box draws only an outline: stroke width comes from a dimension resource, stroke
        // colour from the "focus_color" preference with an integer resource as fallback, and the
        // fill is transparent.
        val focusBox = GradientDrawable()
        val strokeWidth = context.resources.getDimensionPixelSize(
            R.dimen.selected_stroke_width)
        val strokeColor = PreferenceManager.getDefaultSharedPreferences(context).getInt(
        "focus_color", context.resources.getInteger(R.integer.default_focus_color))
        focusBox.setStroke(strokeWidth, strokeColor) //枠線
        focusBox.setColor(ContextCompat.getColor(context, android.R.color.transparent)) //背景色

        val selector = StateListDrawable()
        // The same box is shared by the three states, and no default state is added, so in any
        // other state the selector draws nothing.
        selector.addState(intArrayOf(android.R.attr.state_focused), focusBox)    // フォーカス状態
        selector.addState(intArrayOf(android.R.attr.state_pressed), focusBox)    // 押下状態
        selector.addState(intArrayOf(android.R.attr.state_selected), focusBox)   // 選択状態
        return selector
    }

    // 日付の表示
    @JvmStatic
    fun formatDate(context: Context, mYear: Int, mMonth: Int, mDay: Int): String {
        // Month arrives zero-based, hence +1; e.g. (987, 0, 5) gives "0987", "01" and "05", each
        // followed by its localized unit string.
        val strYear = String.format(Locale.getDefault(), "%1$04d", mYear) + context.getString(R.string.str_year)
        val strMonth = String.format(Locale.getDefault(), "%1$02d", (mMonth + 1)) + context.getString(R.string.str_month)
        val strDay = String.format(Locale.getDefault(), "%1$02d", mDay) + context.getString(R.string.str_day)
        return strYear + strMonth + strDay
    }

    // 日の表示
    @JvmStatic
    fun formatDayLabel(context: Context, mDay: Int): String {
        // Returns HTML, not plain text: the day is bold and unpadded, with a small unit suffix.
        return "<b>$mDay</b><small>${context.getString(R.string.str_day)}</small>"
    }

    // 年月の表示
    @JvmStatic
    fun formatYearMonthLabel(context: Context, mYear: Int, mMonth: Int): String {
        val strYear = String.format(Locale.getDefault(), "%1$04d", mYear)
        // Unlike formatDate, the month here is not zero-padded, though it is still shifted from
        // zero-based.
        return "<b>${strYear}</b><small>${context.getString(R.string.str_year)}</small>" +
               "<b>${(mMonth + 1)}</b><small>${context.getString(R.string.str_month)}</small>"
    }

    // 残高の表示（濃色）
    @JvmStatic
    fun formatAmountDark(syusi: Int): String {
        // Zero counts as non-negative and is shown green; the pattern groups thousands with the
        // default locale's separator, e.g. -1234567 becomes "-1,234,567" in red.
        val color = if (syusi >= 0) "#008000" else "#ff0000"
        return "<font color=\"$color\">${DecimalFormat("#,##0").format(syusi)}</font>"
    }

    // 残高の表示（明色）
    @JvmStatic
    fun formatAmountBright(syusi: Int): String {
        // Same sign rule and number format as formatAmountDark, with lighter colour values.
        val color = if (syusi >= 0) "#00c000" else "#ff3232"
        return "<font color=\"$color\">${DecimalFormat("#,##0").format(syusi)}</font>"
    }

    // 年の表示
    @JvmStatic
    fun formatYearLabel(context: Context, mYear: Int): String {
        val strYear = String.format(Locale.getDefault(), "%1$04d", mYear)
        return "<b>${strYear}</b><small>${context.getString(R.string.str_year)}</small>"
    }

    /**
     * 指定スコープの収支集計結果を UiResult として取得します。
     */
    @JvmStatic
    fun queryBalanceSummary(
        activity: ScopedActivity,
        period: Int,
        yearKey: Int,
        monthKey: Int,
        viewType: Int
    ): UiResult<ArrayList<DataBalance>> {
        // The period picks the scope (1: days of one year/month, 2: months of one year, else: all
        // years); viewType 0 groups by item, 1 by time unit sorted by total, any other value by
        // time unit in time order.
        val arrayList = ArrayList<DataBalance>()
        var sumTousi = 0
        var sumKaisy = 0
        var sumSyusi = 0
        var maxSyusi = 0

        // SQL building and rawQuery share one try, so any failure before the cursor exists returns
        // a failure result at once.
        val cursor = try {
            val db = AppDatabase.getInstance(activity)
            var sql = " SELECT"
            // The first column is always a label: the item name, or the day/month/year number cast
            // to text with a unit character appended; it is read back into item below.
            sql += if (viewType == 0) {
                " item,"
            } else {
                when (period) {
                    1 -> " CAST(day AS TEXT) || '\u65e5',"               // 日での集計結果
                    2 -> " CAST((month + 1) AS TEXT) || '\u6708',"     // 月での集計結果
                    else -> " CAST(year AS TEXT) || '\u5e74',"         // 年での集計結果
                }
            }
            sql += " SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s"
            sql += " FROM T_BALANCE"
            // The placeholder count here must match the arguments passed further down; e.g. period
            // 2 with viewType 2 gives "... WHERE year = ? GROUP BY month ORDER BY month" with only
            // yearKey bound.
            sql += when (period) {
                1 -> " WHERE year = ? AND   month = ?"    // 日での集計
                2 -> " WHERE year = ?"                           // 月での集計
                else -> ""                                             // 年での集計
            }

            if (viewType == 0) { // 勘定科目で集計
                sql += " GROUP BY item ORDER BY syusi_s DESC"
            } else {
                if (viewType == 1) { // 収支でソート
                    sql += when (period) {
                        1 -> " GROUP BY day"
                        2 -> " GROUP BY month"
                        else -> " GROUP BY year"
                    }
                    sql += " ORDER BY syusi_s DESC"
                } else { // 集計の時系列でソート
                    sql += when (period) {
                        1 -> " GROUP BY day ORDER BY day"
                        2 -> " GROUP BY month ORDER BY month"
                        else -> " GROUP BY year ORDER BY year"
                    }
                }
            }

            when (period) {
                1 -> db.readableDatabase.rawQuery(sql, arrayOf(yearKey.toString(), monthKey.toString()))
                2 -> db.readableDatabase.rawQuery(sql, arrayOf(yearKey.toString()))
                else -> db.readableDatabase.rawQuery(sql, null)
            }
        } catch (e: Exception) {
            return UiResult.failure(e.message)
        }

        return try {
            cursor.use {
                while (it.moveToNext()) {
                    // Summary rows carry no real date, so zeros are passed; only item and the
                    // three sums are filled.
                    val balance = DataBalance(0, 0, 0, 8191)
                    balance.item = it.getString(0)
                    balance.tousi = it.getInt(1)
                    balance.kaisy = it.getInt(2)
                    balance.syusi = it.getInt(3)
                    arrayList.add(balance)

                    // Totals cover all returned rows; maxSyusi is the largest absolute syusi, e.g.
                    // rows 300, -500, 200 give sumSyusi 0 and maxSyusi 500.
                    sumTousi += it.getInt(1)
                    sumKaisy += it.getInt(2)
                    sumSyusi += it.getInt(3)
                    if (maxSyusi < abs(it.getInt(3))) {
                        maxSyusi = abs(it.getInt(3))
                    }
                }
            }
            // Grand totals are stored only on the first element; an empty result is still a
            // success, with an empty list and no totals.
            if (arrayList.size > 0) {
                arrayList[0].sumTousi = sumTousi
                arrayList[0].sumKaisy = sumKaisy
                arrayList[0].sumSyusi = sumSyusi
                arrayList[0].maxSyusi = maxSyusi
            }
            UiResult.success(arrayList)
        } catch (e: Exception) {
            UiResult.failure(e.message)
        }
    }

    @JvmStatic
    fun openAppInMarket(activity: FragmentActivity, packageName: String) {
        try {
            // The store URL resource is a format string taking the package name; NEW_TASK with
            // CLEAR_TASK starts the viewer in a fresh task, and failures such as no handler are
            // only printed.
            val sURL = String.format(activity.getString(R.string.url_market_app), packageName)
            val uri = Uri.parse(sURL)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun openDeveloperMarket(activity: FragmentActivity, developerName: String) {
        try {
            // Same as openAppInMarket, with the developer name filling the URL pattern.
            val sURL = String.format(activity.getString(R.string.url_market_developer), developerName)
            val uri = Uri.parse(sURL)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun parseIntOrZero(value: String): Int {
        // Empty, non-numeric or out-of-range text all yield 0, which callers cannot tell apart
        // from a real "0".
        return try {
            value.toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    // バイブレータ
    @JvmStatic
    fun vibrateOnLongClick(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // Vibration is on unless the "long_click_vibrate" preference is explicitly false; the
        // pulse lasts 20 ms.
        if (sp.getBoolean("long_click_vibrate", true)) {
            val millisec = 20.toLong()

            val vibrator: Vibrator
            // API 31+ obtains the vibrator through VibratorManager; older versions use the
            // deprecated VIBRATOR_SERVICE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {	//S:31
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibrator = vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            // API 33+ tags the pulse as touch feedback; API 26–32 pass sonification audio
            // attributes instead, and below 26 the deprecated duration-based overload is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {	//T:33
                val ve = VibrationEffect.createOneShot(millisec, VibrationEffect.DEFAULT_AMPLITUDE)
                val veAttr = VibrationAttributes.Builder()
                    .setUsage(VibrationAttributes.USAGE_TOUCH)	//API:33
                    .build()
                vibrator.vibrate(ve, veAttr)
            } else {
                // 従来の AudioAttributes 定数
                val audioAttr = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .build()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 26
                    vibrator.vibrate(VibrationEffect.createOneShot(millisec, VibrationEffect.DEFAULT_AMPLITUDE), audioAttr)
                else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(millisec, audioAttr)
                }
            }
        }
    }

}
