package app.ui

import kotlinx.coroutines.CoroutineScope
import net.zaldatec.balance_sheet.ui.ActivityCalendar

// Coroutine block that runs the calendar's loading routine
fun calendarCoroutine(calendar: ActivityCalendar): suspend CoroutineScope.() -> Unit = {
    calendar.loadWithProgress()
}
