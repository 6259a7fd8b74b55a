/*
 * The constructor walks from the start date to the end date, inclusive. For each day it keeps a
 * copy of the date in days and adds one item view to the strip's row, showing month, day number
 * and weekday. Each item's click marks it through select and reports a copy of its date to the
 * listener, if one is set. select repaints every item from the colours held by the view, so
 * colours changed after build show only from the next click. After the loop the default day is
 * selected and a scroll to it is posted.
 */
package yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar.utils.HorizontalCalendarListener;
import yt.DeepHost.Horizontal_Calendar.libs.layout.hc_item_calendar;

/**
 * Fills a HorizontalCalendarView with one hc_item_calendar per day of the range and keeps one day
 * selected.
 */
public class HorizontalCalendar {

    private final HorizontalCalendarView calendarView;
    private final List<Calendar> days;
    private HorizontalCalendarListener calendarListener;
    /**
     * Index into both days and the row's children; -1 when the default date lies outside the
     * range.
     */
    private int selectedPosition;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.calendarView;
        days = new ArrayList<>();
        // dayOf drops the time of day, so the loop's after and equals compare dates only.
        Calendar day = dayOf(builder.startDate);
        Calendar end = dayOf(builder.endDate);
        Calendar selected = dayOf(builder.defaultSelectedDate);
        selectedPosition = -1;
        // Example: a 1080-pixel-wide display with 5 dates on screen gives 216-pixel items.
        int itemWidth = builder.activity.getResources().getDisplayMetrics().widthPixels / builder.datesNumberOnScreen;
        SimpleDateFormat month = new SimpleDateFormat("MMM");
        SimpleDateFormat dayName = new SimpleDateFormat("EEE");

        while (!day.after(end)) {
            // Captured per pass, so each click listener keeps its own day's index.
            final int position = days.size();
            if (day.equals(selected)) {
                selectedPosition = position;
            }
            // A clone is stored because day itself is advanced at the end of each pass.
            days.add((Calendar) day.clone());

            hc_item_calendar item = new hc_item_calendar(builder.activity);
            item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            ((TextView) item.findViewWithTag("hc_text_top")).setText(month.format(day.getTime()));
            ((TextView) item.findViewWithTag("hc_text_middle")).setText(String.valueOf(day.get(Calendar.DATE)));
            ((TextView) item.findViewWithTag("hc_text_bottom")).setText(dayName.format(day.getTime()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position);
                    if (calendarListener != null) {
                        // A clone is handed out, so the listener cannot change the stored day.
                        calendarListener.onDateSelected((Calendar) days.get(position).clone(), position);
                    }
                }
            });
            calendarView.row.addView(item);
            day.add(Calendar.DATE, 1);
        }
        // With no match, select(-1) shows every item unselected.
        select(selectedPosition);

        // The strip is laid out later; scroll once it has its width, the selected day in the middle.
        final int scrollX = (selectedPosition - builder.datesNumberOnScreen / 2) * itemWidth;
        // Example: position 10, 5 on screen, 216-pixel items: (10 - 2) * 216 = 1728.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                calendarView.scrollTo(scrollX, 0);
            }
        });
    }

    private static Calendar dayOf(Calendar date) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        return day;
    }

    /**
     * Relies on each row child holding views tagged hc_text_top, hc_text_middle, hc_text_bottom
     * and hc_selector.
     */
    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < calendarView.row.getChildCount(); i++) {
            View item = calendarView.row.getChildAt(i);
            boolean selected = i == position;
            int textColor = selected ? calendarView.textColorSelected : calendarView.textColorNormal;
            ((TextView) item.findViewWithTag("hc_text_top")).setTextColor(textColor);
            ((TextView) item.findViewWithTag("hc_text_middle")).setTextColor(textColor);
            ((TextView) item.findViewWithTag("hc_text_bottom")).setTextColor(textColor);
            View selector = item.findViewWithTag("hc_selector");
            selector.setBackgroundColor(calendarView.selectorColor);
            // INVISIBLE rather than GONE keeps the selector's space, so items keep their size when
            // the selection moves.
            selector.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * May be set after build; clicks read the field when they happen.
     */
    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public static class Builder {
        private final Activity activity;
        private final HorizontalCalendarView calendarView;
        private Calendar startDate, endDate, defaultSelectedDate;
        private int datesNumberOnScreen = 5;

        /** The HorizontalCalendarView with this tag must already be attached to the activity's window. */
        public Builder(Activity activity, String tag) {
            this.activity = activity;
            this.calendarView = activity.getWindow().getDecorView().findViewWithTag(tag);
        }

        /**
         * The constructor reads the range and the default date, so both calls are needed before
         * build; dayOf cannot take null.
         */
        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The display width is divided by this value in the constructor, so it must be above zero.
         */
        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        public Builder defaultSelectedDate(Calendar defaultSelectedDate) {
            this.defaultSelectedDate = defaultSelectedDate;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
