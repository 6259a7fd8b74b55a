package yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar.utils;

import java.util.Calendar;

public interface HorizontalCalendarListener {
    /** position is the day's index in the calendar's range. */
    void onDateSelected(Calendar date, int position);
}
