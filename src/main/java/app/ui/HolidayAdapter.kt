/*
 * List adapter that renders DataHoliday rows. An entry whose day is 0 is shown as a year header,
 * and any other entry as a dated holiday with its title. getView reuses recycled rows through the
 * HolidayViewHolder kept in their tag, then switches which of the row's three text views is
 * visible. One Calendar and one SimpleDateFormat are shared by every getView call to build the
 * date text.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import net.zaldatec.balance_sheet.R
import net.zaldatec.balance_sheet.model.DataHoliday
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HolidayAdapter(context: FragmentActivity, val holidays: List<DataHoliday>)
    : ArrayAdapter<DataHoliday>(context, R.layout.row_holiday, holidays) {
    
    val inflater = LayoutInflater.from(context)
    val layoutResId = R.layout.row_holiday
    /**
     * Reused by every getView call, which overwrites its year, month and day before formatting.
     */
    val calendar = Calendar.getInstance()
    /**
     * Formats the date in Japanese style with the weekday in parentheses after the day.
     */
    val dateFormat = SimpleDateFormat("yyyy年MM月dd日(E)", Locale.JAPAN)

    override fun getItem(position: Int): DataHoliday {
        return holidays[position]
    }

    override fun getCount(): Int {
        return holidays.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows reuse the HolidayViewHolder kept in their tag; new rows get one when
        // inflated.
        val view = convertView ?: this.inflater.inflate(this.layoutResId, parent, false).also {
            val holder = HolidayViewHolder(it)
            it.setTag(holder)
        }
        val holder = ((view).tag as HolidayViewHolder)
        val holiday = holidays[position]
        
        val dayOfMonth = holiday.day
        val textTitle = holder.titleText
        val textHeader = holder.headerText
        val textDay = holder.dayText
        
        // Day 0 marks a header row, so only the year is shown with the year suffix appended.
        when (dayOfMonth) {
            0 -> {
                holiday.year.let{
                    textHeader.text = StringBuilder(it.toString()).append("年")
                }
                textHeader.setVisibility(View.VISIBLE)
                textDay.setVisibility(View.GONE)
                textTitle.setVisibility(View.GONE)
            }
            else -> {
                // Calendar months are zero-based, so holiday.month must already be 0 for January.
                calendar.set(holiday.year, holiday.month, holiday.day)
                textDay.setText(dateFormat.format(calendar.time))
                textTitle.setText(holiday.title)
                // Both branches set all three visibilities because a recycled row may still carry
                // the other branch's layout.
                textHeader.setVisibility(View.GONE)
                textDay.setVisibility(View.VISIBLE)
                textTitle.setVisibility(View.VISIBLE)
            }
        }
        return view
    }
}
